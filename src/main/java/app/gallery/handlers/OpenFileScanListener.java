/*
 * Scan completion callback for InFolderActivity; onScanCompleted is empty, so passing it to the
 * scanner starts the scan with no follow-up work on the activity it keeps.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.InFolderActivity;

/**
 * Holds the activity but ignores the scan result.
 */
public class OpenFileScanListener implements MediaScannerConnection.OnScanCompletedListener {
	public final InFolderActivity activity;

	public OpenFileScanListener(InFolderActivity inFolderActivity) {
		this.activity = inFolderActivity;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
	}
}
