/*
 * A RecyclerView that trades visibility with a separate empty view: when the adapter reports no
 * items, the empty view shows and the list hides, and the reverse otherwise. Because the check
 * does nothing while emptyView is null, setting the empty view after setAdapter leaves visibility
 * untouched until the adapter next reports a full change.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Shows the empty view instead of the list while the adapter has no items.
public class EmptyRecyclerView extends RecyclerView {
    public View emptyView;
    /**
     * Only onChanged is overridden, so range notifications such as notifyItemInserted do not
     * update the empty view.
     */
    public RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            RecyclerView.Adapter adapter = EmptyRecyclerView.this.getAdapter();
            if (adapter != null && EmptyRecyclerView.this.emptyView != null) {
                if (adapter.getItemCount() == 0) {
                    EmptyRecyclerView.this.emptyView.setVisibility(View.VISIBLE);
                    EmptyRecyclerView.this.setVisibility(View.GONE);
                    return;
                }
                EmptyRecyclerView.this.emptyView.setVisibility(View.GONE);
                EmptyRecyclerView.this.setVisibility(View.VISIBLE);
            }
        }
    };

    public EmptyRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer moves from the old adapter to the new one.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(this.dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.dataObserver);
        }
        // Checks at once, so visibility matches the new adapter; with a null adapter nothing
        // changes.
        this.dataObserver.onChanged();
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
    }
}
