/*
 * Row click handler for the move-to-folder list in VidGalleryActivity. It records the folder at
 * this row's fixed position as the hide target: it shows the folder name, sets hasHidePath, closes
 * the dialog and stores the absolute path in hidePath.
 */
package app.gallery.handlers;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.VidGalleryActivity;

public class FolderPickClickListener implements View.OnClickListener {
	public final VidGalleryActivity.MoveToFolderAdapter adapter;
	public final int position;

	public FolderPickClickListener(VidGalleryActivity.MoveToFolderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.activity.moveToLayout.selectedFolderText.setText(adapter.folders.get(position).getName());
		adapter.activity.hasHidePath = true;
		// The isShowing check keeps dismiss from being called on a dialog that is already closed.
		if (adapter.activity.moveToDialog.isShowing()) {
			adapter.activity.moveToDialog.dismiss();
		}
		adapter.activity.hidePath = adapter.folders.get(position).getAbsolutePath();
	}
}
