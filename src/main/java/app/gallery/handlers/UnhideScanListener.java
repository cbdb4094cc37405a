/*
 * Scan callback with an empty body for InFolderActivity.UnhideTask; the task argument is not
 * stored, so the listener holds no reference to it.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.InFolderActivity;

/**
 * The holder and scan result are both ignored.
 */
public class UnhideScanListener implements MediaScannerConnection.OnScanCompletedListener {
	public UnhideScanListener(InFolderActivity.UnhideTask task) {
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
	}
}
