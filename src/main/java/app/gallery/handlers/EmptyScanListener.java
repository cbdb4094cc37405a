/*
 * Scan-completion callback that has no effect. The DeleteImageTask passed to the constructor is
 * not stored.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class EmptyScanListener implements MediaScannerConnection.OnScanCompletedListener {
	public EmptyScanListener(DeleteImageTask deleteImageTask) {
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
	}
}
