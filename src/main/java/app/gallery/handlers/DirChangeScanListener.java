/*
 * Scan callback with an empty body, which DirChangeTask passes to MediaScannerConnection after
 * moving files; nothing waits on it.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * The task and scan result are ignored.
 */
public class DirChangeScanListener implements MediaScannerConnection.OnScanCompletedListener {
	public DirChangeScanListener(DirChangeTask dirChangeTask) {
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
	}
}
