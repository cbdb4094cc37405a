/*
 * Media scanner client for InFolderActivity.MoveTask. Each completed scan reported to it dismisses
 * the task's progress dialog, and connecting to the scanner has no effect.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.InFolderActivity;

public class ScanDismissClient implements MediaScannerConnection.MediaScannerConnectionClient {
	public final InFolderActivity.MoveTask task;

	public ScanDismissClient(InFolderActivity.MoveTask task) {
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
