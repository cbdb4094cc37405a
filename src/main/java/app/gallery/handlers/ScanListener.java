/*
 * Scan-completion listener with empty bodies. The HideVideoTask passed in is ignored, so scans
 * that use it finish with no further action.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.VidGalleryActivity;

public class ScanListener implements MediaScannerConnection.OnScanCompletedListener {
	public ScanListener(VidGalleryActivity.HideVideoTask task) {
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
	}
}
