/*
 * Confirm and cancel handler for the move dialog in InFolderActivity. On confirm it closes the
 * dialog and starts a MoveTask with the entries of files and folders at the spinner's selected
 * index. The two lists must therefore be parallel, and each must have an entry for every spinner
 * choice.
 */
package app.gallery.handlers;

import android.widget.Spinner;

import app.vault.ui.InfoDialog;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.InFolderActivity;

import java.io.File;
import java.util.ArrayList;

public class MoveDialogCallback implements InfoDialog.OnDialogButtonListener {
	public final InFolderActivity activity;
	public final InfoDialog dialog;
	public final ArrayList<String> files;
	public final Spinner spinner;
	public final ArrayList<File> folders;

	public MoveDialogCallback(InFolderActivity activity, InfoDialog dialog, ArrayList<String> files, Spinner spinner, ArrayList<File> folders) {
		this.activity = activity;
		this.dialog = dialog;
		this.files = files;
		this.spinner = spinner;
		this.folders = folders;
	}

	@Override
	public void onCancel() {
		dialog.dismiss();
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
		activity.new MoveTask(files.get(spinner.getSelectedItemPosition()), folders.get(spinner.getSelectedItemPosition())).execute();
	}
}
