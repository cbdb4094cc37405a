package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.InFolderActivity;

/**
 * The holder and scan result are both ignored.
 */
public class EmptyScanListener4 implements MediaScannerConnection.OnScanCompletedListener {
	public EmptyScanListener4(InFolderActivity.UnhideTask progressHolder) {
	}

	@Override
	public void onScanCompleted(String str, Uri uri) {
	}
}
