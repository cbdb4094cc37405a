package app.gallery.handlers;

import app.vault.ui.InfoDialog;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.InFolderActivity;

/**
 * Deletes the files of all selected items, then reloads the view.
 */
public class DeleteSelectedCallback implements InfoDialog.OnDialogButtonListener {
	public final InFolderActivity activity;
	public final InfoDialog dialog;

	public DeleteSelectedCallback(InFolderActivity inFolderActivity, InfoDialog dialog) {
		this.activity = inFolderActivity;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		// Only the files are deleted; items is not changed here and the results of delete()
		// are ignored.
		for (int i = activity.items.size() - 1; i >= 0; i--) {
			if (activity.items.get(i).selected) {
				activity.items.get(i).file.delete();
			}
		}
		// Reloads once, after every deletion.
		activity.loadFolder(activity.folderPath);
		dialog.dismiss();
	}

	@Override
	public void onCancel() {
		dialog.dismiss();
	}
}
