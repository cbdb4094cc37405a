/*
 * Long-press handler for one InFolderAdapter row that can turn on the adapter's selection mode,
 * flip that row's selected flag, update selectedCount, show the new count through the activity and
 * redraw the list.
 */
package app.folder;

import android.view.View;

public class ItemLongClickListener implements View.OnLongClickListener {
    /**
     * Captured when the listener is created and used as an index into adapter.items.
     */
    public final int position;
    public final InFolderAdapter adapter;

    public ItemLongClickListener(InFolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // Enters selection mode and toggles the long-pressed item, keeping the count within bounds
    @Override
    public boolean onLongClick(View view) {
        // Only acts outside selection mode; once selection mode is on, a long press changes
        // nothing but is still consumed.
        if (!adapter.selectionMode) {
            adapter.selectionMode = true;
            if (adapter.items.get(position).selected) {
                adapter.selectedCount--;
                adapter.items.get(position).selected = Boolean.FALSE;
                // If the count falls to zero or below, for example from 1 to 0, it is reset to 0
                // and selection mode is switched off again.
                if (adapter.selectedCount <= 0) {
                    adapter.selectedCount = 0;
                    adapter.selectionMode = false;
                }
            } else {
                adapter.items.get(position).selected = Boolean.TRUE;
                adapter.selectedCount++;
                if (adapter.selectedCount > adapter.items.size()) {
                    adapter.selectedCount = adapter.items.size();
                }
            }
            adapter.activity.showSelectionCount(adapter.selectedCount);
            adapter.notifyDataSetChanged();
        }
        // True consumes the long press, so no normal click is delivered for it.
        return true;
    }
}
