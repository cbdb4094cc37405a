package app.gallery.handlers;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.VidGalleryActivity;

/**
 * Chooses a destination folder from the move-to list.
 */
public class FolderPickClickListener implements View.OnClickListener {
	public final VidGalleryActivity.MoveToFolderAdapter holder;
	public final int position;

	public FolderPickClickListener(VidGalleryActivity.MoveToFolderAdapter moveToFolderAdapter, int position) {
		this.holder = moveToFolderAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// The title shows only the folder's name, while the stored target below is its full
		// absolute path.
		holder.activity.moveToLayout.selectedFolderText.setText(holder.folders.get(position).getName());
		holder.activity.hasHidePath = true;
		// Dismissed only if still showing.
		if (holder.activity.moveToDialog.isShowing()) {
			holder.activity.moveToDialog.dismiss();
		}
		holder.activity.hidePath = holder.folders.get(position).getAbsolutePath();
	}
}
