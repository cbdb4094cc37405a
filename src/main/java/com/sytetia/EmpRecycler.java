package com.sytetia;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

/**
 * CustomRecycleView for to show emptyView on list is empty
 */
public class EmpRecycler extends RecyclerView {

    public View emptyView;
    public int emptyViewId;
    public RecyclerView.AdapterDataObserver adapterObserver;

    /**
     * Reads the empty-view id from the emptyView attribute. It stays -1 when the attribute is not
     * set.
     */
    public EmpRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.EmpRecycler);
            emptyViewId = attributes.getResourceId(R.styleable.EmpRecycler_emptyView, -1);
            attributes.recycle();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The old adapter lets go of its observer before the new one gets its own.
        if (getAdapter() != null && adapterObserver != null) {
            getAdapter().unregisterAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(adapter);
        // The empty view is found among the parent's children, so the recycler needs a View parent
        // before this runs. A later setEmptyView must come after setAdapter.
        emptyView = ((View) getParent()).findViewById(emptyViewId);
        adapterObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged()
            {
                if (emptyView == null){
                    Log.i("emptyView", "null");
                }
                RecyclerView.Adapter adapter = getAdapter();
                // Visibility changes only once both an adapter and an empty view exist. When
                // getItemCount() is 0, the list goes GONE and the empty view shows.
                if (adapter != null && emptyView != null) {
                    if (adapter.getItemCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        setVisibility(View.GONE);

                    } else {
                        emptyView.setVisibility(View.GONE);
                        setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        // Run once now so visibility matches the new adapter before any change notice arrives.
        adapterObserver.onChanged();
    }

    public void setEmptyView(View view) {
        emptyView = view;
    }
}
