/*
 * A vertical bar that inflates cust_move_to_layout into itself and forwards taps on its
 * folder-selection row and its hide row to a MoveToLinearListener. It starts with hide disabled,
 * the hidden block shown and the counter at (0), and resetState() restores that state. setListener
 * must run before the first tap reaches onClick.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Custom bottom view with hide and folder selection actions.
 */
public class MoveToLinear extends LinearLayout implements View.OnClickListener {

    public TextView selectionCounterText;
    public TextView selectedFolderText;
    public LinearLayout folderSelectionLayout;
    public RelativeLayout hiddenLayout;
    public LinearLayout hideLayout;
    public MoveToLinearListener listener;
    public Context context;


    public MoveToLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with a null root drops the layout params set on the XML root, so addView below
        // gives the layout default LinearLayout params.
        View moveToLayout = LayoutInflater.from(context).inflate(R.layout.cust_move_to_layout, null);
        hideLayout = moveToLayout.findViewById(R.id.llHide);
        hiddenLayout = moveToLayout.findViewById(R.id.rlHidden);
        selectedFolderText = moveToLayout.findViewById(R.id.tvSelectedFolder);
        folderSelectionLayout = moveToLayout.findViewById(R.id.llBottomFolderSelection);
        selectionCounterText = moveToLayout.findViewById(R.id.tvSelectionCounter);
        // A disabled view does not fire its click listener, so hide taps are ignored until other
        // code enables llHide.
        hideLayout.setEnabled(false);
        hiddenLayout.setVisibility(View.VISIBLE);
        selectionCounterText.setText("(0)");
        folderSelectionLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.move_to));
        folderSelectionLayout.setOnClickListener(this);
        hideLayout.setOnClickListener(this);
        addView(moveToLayout);
    }


    public void resetState() {
        hideLayout.setEnabled(false);
        hiddenLayout.setVisibility(View.VISIBLE);
        selectionCounterText.setText("(0)");
    }

    @Override
    public void onClick(View v) {

        // Both rows share this listener, so the clicked view's id picks the callback; any other id
        // does nothing.
        int id = v.getId();
        if (id == R.id.llBottomFolderSelection) {
            listener.onFolderSelectClicked();
        } else if (id == R.id.llHide) {
            listener.onHideClicked();
        }

    }

    public void setListener(MoveToLinearListener listener) {
        this.listener = listener;
    }

    public interface MoveToLinearListener {
        void onFolderSelectClicked();

        void onHideClicked();
    }
}
