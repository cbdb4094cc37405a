/*
 * A styled dialog built from dialog_info in onCreate. Callers add content through setCustomView
 * and receive button presses by assigning listener. Both buttons route to one onClick, which reads
 * listener on every click, so the listener can be set or swapped after the dialog is shown. The
 * views are found only in onCreate, so setCustomView and hideCancelButton need the dialog to have
 * been shown first.
 */
package app.vault.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import android.view.WindowManager;

/**
 * The app's dialog: a title, an optional message, a custom view and OK / Cancel buttons that
 * report to listener, read at click time.
 */
public class InfoDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public TextView titleView;
    public TextView messageView;
    public TextView okButton;
    public TextView cancelButton;
    public OnDialogButtonListener listener;

    public interface OnDialogButtonListener {
        void onCancel();

        void onConfirm();
    }

    public interface OnDialogTextListener {
        void onMessage(String text);

        void onCancel();
    }

    public InfoDialog(Context context) {
        super(context, R.style.InfoStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Clearing both flags lets a text field in the custom view take focus and bring up the
        // soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_info);
        titleView = findViewById(R.id.tvInfoTitle);
        messageView = findViewById(R.id.tvInfoMessage);
        okButton = findViewById(R.id.btnInfoOk);
        cancelButton = findViewById(R.id.btnInfoCancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no listener the buttons do nothing and the dialog stays open, because onClick never
        // dismisses it.
        if (listener == null) {
            return;
        }
        // Any click that is not on OK counts as cancel.
        if (view == okButton) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }

    public void setCustomView(View view) {
        FrameLayout container = findViewById(R.id.flContainer);
        container.removeAllViews();
        container.addView(view);
    }

    public void hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
    }
}
