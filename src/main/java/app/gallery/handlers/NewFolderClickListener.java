/*
 * Click handler that forwards the tap to showNewFolderDialog on the BottomSheetActivity it holds;
 * it keeps no other state.
 */
package app.gallery.handlers;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.BottomSheetActivity;

/**
 * Opens the new folder dialog.
 */
public class NewFolderClickListener implements View.OnClickListener {
	public final BottomSheetActivity activity;

	public NewFolderClickListener(BottomSheetActivity bottomSheetActivity) {
		this.activity = bottomSheetActivity;
	}

	@Override
	public void onClick(View view) {
		activity.showNewFolderDialog();
	}
}
