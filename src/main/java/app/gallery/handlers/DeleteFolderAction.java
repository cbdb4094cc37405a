/*
 * Wires the buttons of the delete-folder dialog. Cancel only closes the dialog. Confirm runs a
 * ProgressTask whose doWork deletes the folder and whose onDone asks the media scanner to rescan
 * the path. The folder list is reloaded through loadFolders either when that scan completes or
 * when starting it throws.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.folderchooser.FolderChooser;
import app.folderchooser.ProgressTask;
import app.vault.ui.InfoDialog;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.BottomSheetActivity;

/**
 * Confirms deleting the folder at path; progress is hidden and the dialog closes once the path is
 * scanned.
 */
public class DeleteFolderAction implements InfoDialog.OnDialogButtonListener {
	/**
	 * activity serves as the Context for the task and the scan, and its loadFolders refreshes the
	 * list afterwards.
	 */
	public final BottomSheetActivity activity;
	public final String path;
	public final InfoDialog dialog;

	public DeleteFolderAction(BottomSheetActivity activity, String path, InfoDialog dialog) {
		this.activity = activity;
		this.path = path;
		this.dialog = dialog;
	}

	@Override
	public void onCancel() {
		dialog.dismiss();
	}

	@Override
	public void onConfirm() {
		ProgressTask progressTask = new ProgressTask(activity, new ProgressTask.Callback() {
			@Override
			public void onDone() {
				try {
					// The dialog closes and the list refreshes only after the scan completes.
					MediaScannerConnection.scanFile(activity, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String scannedPath, Uri uri) {
							dialog.dismiss();
							activity.loadFolders();
						}
					});
				} catch (Exception e) {
					// If the scan cannot start, the list is refreshed and the dialog closed
					// anyway.
					e.printStackTrace();
					activity.loadFolders();
					dialog.dismiss();
				}
			}

			@Override
			public void doWork() {
				// The work step deletes the folder at path.
				FolderChooser.deleteFolder(path);
			}
		});
		// Runs without a visible progress indicator.
		progressTask.showProgress = false;
		progressTask.execute();
	}
}
