/*
 * Sets the UnhideTask progress dialog's message to the name of the selected item at a fixed
 * position. It is a Runnable, so it can be posted to the thread that owns the dialog.
 */
package app.gallery.handlers;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.InFolderActivity;

public class ProgressMessageRunnable implements Runnable {
	public final InFolderActivity.UnhideTask task;
	public final int position;

	public ProgressMessageRunnable(InFolderActivity.UnhideTask task, int position) {
		this.task = task;
		this.position = position;
	}

	@Override
	public void run() {
		String name = task.selectedItems.get(position).name;
		// Show the name without the ".jmv" suffix and anything after it
		if (name.contains(".jmv")) {
			// Cuts the name at the first ".jmv": "clip.mp4.jmv" shows as "clip.mp4", and "a.jmv.x"
			// shows as "a".
			name = name.substring(0, name.indexOf(".jmv"));
		}
		task.progressDialog.setMessage(name);
	}
}
