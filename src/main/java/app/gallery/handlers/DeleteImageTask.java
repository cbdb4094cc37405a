/*
 * Deletes the image shown by ImagePreviewActivity and then updates the preview. doInBackground
 * removes the file off the UI thread. onPostExecute runs on the UI thread: it rescans the path,
 * drops the entry from images, and then either moves the pager to a neighbouring page or exits
 * when none is left. Both steps index images with activity.position, so they act on the same entry
 * only while position is unchanged between them.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.ExitActivity;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.ImagePreviewActivity;

public class DeleteImageTask extends AsyncTask<Void, Void, Void> {
	public final ImagePreviewActivity activity;

	public DeleteImageTask(ImagePreviewActivity imagePreviewActivity) {
		this.activity = imagePreviewActivity;
	}

	@Override
	public Void doInBackground(Void... params) {
		activity.images.get(activity.position).file.delete();
		return null;
	}

	@Override
	public void onPostExecute(Void result) {
		super.onPostExecute(result);
		// The path is read here, before the list entry is removed below, so the scan sees the file
		// that was just deleted.
		MediaScannerConnection.scanFile(activity, new String[]{activity.images.get(activity.position).file.getAbsolutePath()}, null, new EmptyScanListener(this));
		activity.images.remove(activity.position);
		if (activity.images.size() > 0) {
			// Steps back one page, clamped at 0. Deleting index 3 of 5 leaves position 2 and the
			// title "3/4", while deleting index 0 keeps position 0.
			this.activity.position--;
			if (this.activity.position < 0) {
				this.activity.position = 0;
			}
			this.activity.setToolbarTitle((this.activity.position + 1) + "/" + this.activity.images.size());
			this.activity.adapter.notifyDataSetChanged();
			this.activity.pager.setCurrentItem(this.activity.position);
			return;
		}
		// Last image removed: leave the preview
		ExitActivity.exit();
		this.activity.finish();
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}
}
