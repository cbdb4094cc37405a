/*
 * Closes the progress dialog of ImagePreviewActivity.MoveTask when the media scanner reports a
 * completed scan. The connection callback is empty, so nothing happens when the scanner connects.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.ImagePreviewActivity;

public class DismissOnScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
	public final ImagePreviewActivity.MoveTask task;

	public DismissOnScanClient(ImagePreviewActivity.MoveTask task) {
		this.task = task;
	}

	@Override
	public void onMediaScannerConnected() {
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		task.progressDialog.dismiss();
	}
}
