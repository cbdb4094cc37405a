package app.folder;

import android.view.View;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final int position;
    public final InFolderAdapter gallery;

    public ItemLongClickListener(InFolderAdapter galleryFragment, int itemPosition) {
        gallery = galleryFragment;
        position = itemPosition;
    }

    // Enters selection mode and toggles the long-pressed item, keeping the count within bounds
    @Override
    public boolean onLongClick(View view) {
        // A long press only acts while selection mode is off; otherwise it just consumes the
        // event.
        if (!gallery.selectionMode) {
            gallery.selectionMode = true;
            // Unselecting can drop the count to zero, which leaves selection mode again.
            if (gallery.items.get(position).selected) {
                gallery.selectedCount--;
                gallery.items.get(position).selected = Boolean.FALSE;
                if (gallery.selectedCount <= 0) {
                    gallery.selectedCount = 0;
                    gallery.selectionMode = false;
                }
            } else {
                gallery.items.get(position).selected = Boolean.TRUE;
                gallery.selectedCount++;
                if (gallery.selectedCount > gallery.items.size()) {
                    gallery.selectedCount = gallery.items.size();
                }
            }
            gallery.activity.showSelectionCount(gallery.selectedCount);
            gallery.notifyDataSetChanged();
        }
        // Returning true consumes the press, so no click follows it.
        return true;
    }
}
