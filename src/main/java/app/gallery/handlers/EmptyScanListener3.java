package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * The task and scan result are ignored.
 */
public class EmptyScanListener3 implements MediaScannerConnection.OnScanCompletedListener {
	public EmptyScanListener3(DirChangeTask dirChangeTask) {
	}

	@Override
	public void onScanCompleted(String str, Uri uri) {
	}
}
