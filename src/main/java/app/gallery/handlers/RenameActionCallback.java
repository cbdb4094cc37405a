/*
 * Handles the rename dialog for a file in BottomSheetActivity. Confirm builds a new path beside
 * the old one from the typed name and rejects it if it matches the current path, ignoring case. It
 * then moves the file with FolderChooser.moveFile and rescans the new path. When the scan reports
 * back, it closes the dialog and reloads the folder list.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.EditText;

import app.folderchooser.FolderChooser;
import app.vault.ui.InfoDialog;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.BottomSheetActivity;

import java.io.File;

public class RenameActionCallback implements InfoDialog.OnDialogButtonListener {
	public final BottomSheetActivity activity;
	public final File file;
	public final EditText nameInput;
	public final InfoDialog dialog;

	public RenameActionCallback(BottomSheetActivity activity, File file, EditText nameInput, InfoDialog dialog) {
		this.activity = activity;
		this.file = file;
		this.nameInput = nameInput;
		this.dialog = dialog;
	}

	@Override
	public void onCancel() {
		dialog.dismiss();
	}

	@Override
	public void onConfirm() {
		// For /x/Vault/old with the input "new", the target is /x/Vault/new. The typed text is
		// used as is, without trimming.
		String newPath = file.getParentFile().getAbsolutePath() + "/" + nameInput.getText().toString();
		if (file.getAbsolutePath().equalsIgnoreCase(newPath)) {
			// Returning here keeps the dialog open, with the error shown on the input.
			nameInput.setError("Name already exsist");
			return;
		}
		FolderChooser.moveFile(file, new File(newPath));
		// A failure to start the scan is only logged. In that case the dialog stays open and
		// loadFolders is not called.
		try {
			MediaScannerConnection.scanFile(activity, new String[]{newPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
				@Override
				public void onScanCompleted(String path, Uri uri) {
					dialog.dismiss();
					activity.loadFolders();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
