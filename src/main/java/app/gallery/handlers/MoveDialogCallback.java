package app.gallery.handlers;

import android.widget.Spinner;

import app.vault.ui.InfoDialog;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.InFolderActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Moves the entry chosen in the spinner to its matching folder.
 */
public class MoveDialogCallback implements InfoDialog.OnDialogButtonListener {
	public final InFolderActivity activity;
	public final InfoDialog dialog;
	public final ArrayList files;
	public final Spinner spinner;
	public final ArrayList folders;

	public MoveDialogCallback(InFolderActivity inFolderActivity, InfoDialog dialog, ArrayList fileList, Spinner folderSpinner, ArrayList folderList) {
		this.activity = inFolderActivity;
		this.dialog = dialog;
		this.files = fileList;
		this.spinner = folderSpinner;
		this.folders = folderList;
	}

	@Override
	public void onCancel() {
		dialog.dismiss();
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
		// One spinner position indexes both lists, so files and folders must be parallel, hold a
		// String and a File respectively, and be at least as long.
		activity.new MoveTask((String) files.get(spinner.getSelectedItemPosition()), (File) folders.get(spinner.getSelectedItemPosition())).execute(new Void[0]);
	}
}
