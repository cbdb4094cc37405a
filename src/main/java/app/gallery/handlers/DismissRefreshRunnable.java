package app.gallery.handlers;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.InFolderActivity;

/**
 * Closes the progress dialog, then reloads the list from folderPath.
 */
public class DismissRefreshRunnable implements Runnable {
	public final InFolderActivity.UnhideTask holder;

	public DismissRefreshRunnable(InFolderActivity.UnhideTask progressHolder) {
		this.holder = progressHolder;
	}

	@Override
	public void run() {
		holder.progressDialog.dismiss();
		holder.activity.loadFolder(holder.activity.folderPath);
	}
}
