package app.gallery.handlers;

import android.content.SharedPreferences;
import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.VidGalleryActivity;

/**
 * Opens a folder from the folder list: shows its videos in the grid and leaves selection mode off.
 */
public class FolderClickListener2 implements View.OnClickListener {
	public final VidGalleryActivity.FolderListAdapter owner;
	public final int position;

	public FolderClickListener2(VidGalleryActivity.FolderListAdapter folderListAdapter, int position) {
		this.owner = folderListAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		VidGalleryActivity activity = owner.activity;
		int folderIndex = position;
		// The "image_preview_quick" flag starts true and is set to false on the first folder open,
		// then never written again here.
		if (activity.settings.preferences.getBoolean("image_preview_quick", true)) {
			SharedPreferences.Editor editor = activity.settings.preferences.edit();
			editor.putBoolean("image_preview_quick", false);
			editor.apply();
		}
		activity.previewMode = true;
		activity.updateState();
		// A freshly opened folder starts with nothing selected.
		activity.selectedCount = 0;
		// Static, so the open folder index is shared by every instance of the activity.
		VidGalleryActivity.currentFolderIndex = folderIndex;
		activity.openFolder(VidGalleryActivity.folderGroups.get(folderIndex).path);
		activity.emptyView.setVisibility(View.GONE);
		activity.gridView.setVisibility(View.VISIBLE);
		activity.gridView.removeAllViews();
		activity.gridView.invalidate();
		// Cleared and refilled in place, then wrapped in a new adapter, so the grid shows only
		// this folder's videos.
		activity.videoList.clear();
		activity.videoList.addAll(VidGalleryActivity.folderGroups.get(folderIndex).videos);
		activity.gridAdapter = activity.new VideoGridAdapter(activity.videoList);
		activity.gridView.setAdapter(activity.gridAdapter);
	}
}
