package app.gallery.handlers;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.InFolderActivity;

/**
 * Shows an entry's name as the progress dialog message.
 */
public class ProgressMessageRunnable implements Runnable {
	public final InFolderActivity.UnhideTask holder;
	public final int position;

	public ProgressMessageRunnable(InFolderActivity.UnhideTask progressHolder, int position) {
		this.holder = progressHolder;
		this.position = position;
	}

	@Override
	public void run() {
		String str = holder.selectedItems.get(position).name;
		// Show the name without the ".jmv" suffix and anything after it
		if (str.contains(".jmv")) {
			str = str.substring(0, str.indexOf(".jmv"));
		}
		holder.progressDialog.setMessage(str);
	}
}
