package app.gallery.handlers;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.InFolderActivity;

/**
 * Closes the progress dialog, then reloads the list from displayItems.
 */
public class DismissRefreshRunnable implements Runnable {
	public final InFolderActivity.ProgressHolder holder;

	public DismissRefreshRunnable(InFolderActivity.ProgressHolder progressHolder) {
		this.holder = progressHolder;
	}

	@Override
	public void run() {
		holder.dialog.dismiss();
		holder.activity.refreshItems(holder.activity.displayItems);
	}
}
