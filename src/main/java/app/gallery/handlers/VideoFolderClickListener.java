/*
 * FolderAdapter creates one per row with that row's position. A click switches the activity into
 * folder view: it sets inFolderView and rebuilds the menu, records the section, and sets the
 * title. It then swaps the folder list for the image grid and fills the grid from
 * sections.get(position).items.
 */
package app.gallery.handlers;

import android.content.SharedPreferences;
import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.VidGalleryActivity;

/**
 * Opens a folder from the folder list: shows its videos in the grid and leaves selection mode off.
 */
public class VideoFolderClickListener implements View.OnClickListener {
	public final VidGalleryActivity.FolderAdapter adapter;
	public final int position;

	public VideoFolderClickListener(VidGalleryActivity.FolderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// position indexes the static sections list and must still be valid when the click
		// happens, or get throws IndexOutOfBoundsException.
		VidGalleryActivity activity = adapter.activity;
		// The "image_preview_quick" flag starts true and is set to false on the first folder open,
		// then never written again here.
		if (activity.prefs.prefs.getBoolean("image_preview_quick", true)) {
			SharedPreferences.Editor editor = activity.prefs.prefs.edit();
			editor.putBoolean("image_preview_quick", false);
			editor.apply();
		}
		activity.inFolderView = true;
		// The menu is invalidated after inFolderView is set, so the rebuild sees folder mode.
		activity.invalidateOptionsMenu();
		// A freshly opened folder starts with nothing selected.
		activity.selectedCount = 0;
		// Static, so the open folder index is shared by every instance of the activity.
		VidGalleryActivity.currentSection = position;
		activity.setToolbarTitle(VidGalleryActivity.sections.get(position).title);
		activity.folderList.setVisibility(View.GONE);
		activity.folderImageList.setVisibility(View.VISIBLE);
		activity.folderImageList.removeAllViews();
		activity.folderImageList.invalidate();
		// Cleared and refilled in place, then wrapped in a new adapter, so the grid shows only
		// this folder's videos.
		activity.videos.clear();
		activity.videos.addAll(VidGalleryActivity.sections.get(position).items);
		activity.videoAdapter = activity.new VideoAdapter(activity.videos);
		activity.folderImageList.setAdapter(activity.videoAdapter);
	}
}
