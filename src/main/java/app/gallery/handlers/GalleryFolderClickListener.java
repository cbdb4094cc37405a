/*
 * Opens one album from the gallery's folder grid. It switches the activity into folder view,
 * clears the selection count and the move-to bar, and records the static current folder index. It
 * then hides the folder list and shows the image grid, filled with that folder's items.
 */
package app.gallery.handlers;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.GalleryActivity;

public class GalleryFolderClickListener implements View.OnClickListener {
    public final GalleryActivity.FolderAdapter adapter;
    public final int position;

    public GalleryFolderClickListener(GalleryActivity.FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        GalleryActivity activity = adapter.activity;
        activity.inFolderView = true;
        activity.moveToLayout.resetState();
        activity.selectedCount = 0;
        GalleryActivity.currentFolderIndex = position;
        activity.setToolbarTitle(GalleryActivity.folders.get(position).title);
        activity.invalidateOptionsMenu();
        activity.folderList.setVisibility(View.GONE);
        activity.folderImagesList.setVisibility(View.VISIBLE);
        activity.folderImagesList.removeAllViews();
        activity.folderImagesList.invalidate();
        // The adapter's backing list is emptied and refilled in place, so notifyDataSetChanged has
        // to follow for the grid to show the new items.
        activity.images.clear();
        activity.images.addAll(GalleryActivity.folders.get(position).items);
        activity.imageAdapter.notifyDataSetChanged();
    }
}
