/*
 * Click handler that unhides a hidden folder from BottomSheetActivity. It closes the current
 * dialog, then shows an input dialog and passes it the unhide directory's absolute path. When a
 * destination is submitted, it starts UnhideFolderTask from path to that destination and logs both
 * paths. Cancelling the input dialog does nothing.
 */
package app.gallery.handlers;

import android.util.Log;
import android.view.View;

import app.folderchooser.FolderChooser;
import app.vault.ui.InfoDialog;
import app.vault.ui.VaultFileUtils;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.BottomSheetActivity;

public class UnhideFolderListener implements View.OnClickListener {
	public final BottomSheetActivity activity;
	public final InfoDialog dialog;
	public final String path;

	public UnhideFolderListener(BottomSheetActivity activity, InfoDialog dialog, String path) {
		this.activity = activity;
		this.dialog = dialog;
		this.path = path;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		FolderChooser.showInputDialog(activity, "Unhide ", "Do you want to unhide folder ?", VaultFileUtils.getUnhideDir().getAbsolutePath(), "Unhide", new InfoDialog.OnDialogTextListener() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onMessage(String destination) {
				activity.new UnhideFolderTask(path, destination, null).execute();
				Log.i("Path_settings", "Source : " + path + " Destination : " + destination);
			}
		});
	}
}
