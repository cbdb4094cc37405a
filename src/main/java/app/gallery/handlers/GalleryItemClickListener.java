/*
 * Tap handler for a grid image. It toggles the item's selected flag and moves the activity's
 * selection count to match, then refreshes the selection UI with the new count and redraws only
 * that cell.
 */
package app.gallery.handlers;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.GalleryActivity;

public class GalleryItemClickListener implements View.OnClickListener {
    public final GalleryActivity.ImageGridAdapter adapter;
    public final int position;

    public GalleryItemClickListener(GalleryActivity.ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.images.get(position).selected) {
            adapter.images.get(position).selected = false;
            adapter.activity.selectedCount--;
            // The count is clamped to the range 0 to images.size(). For example, with 3 images and
            // a count already at 3, selecting one more keeps the count at 3.
            if (adapter.activity.selectedCount < 0) {
                adapter.activity.selectedCount = 0;
            }
        } else {
            adapter.images.get(position).selected = true;
            adapter.activity.selectedCount++;
            if (adapter.activity.selectedCount > adapter.images.size()) {
                adapter.activity.selectedCount = adapter.images.size();
            }
        }

        adapter.activity.updateSelectionUi(adapter.activity.selectedCount);
        adapter.notifyItemChanged(position);
    }
}
