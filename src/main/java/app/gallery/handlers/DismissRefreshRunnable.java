package app.gallery.handlers;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.InFolderActivity;

/**
 * Closes the progress dialog, then reloads the list from folderPath.
 */
public class DismissRefreshRunnable implements Runnable {
	public final InFolderActivity.UnhideTask task;

	public DismissRefreshRunnable(InFolderActivity.UnhideTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.progressDialog.dismiss();
		task.activity.loadFolder(task.activity.folderPath);
	}
}
