package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.InFolderActivity;

public class ScanDismissClient implements MediaScannerConnection.MediaScannerConnectionClient {
	public final InFolderActivity.MoveTask holder;

	public ScanDismissClient(InFolderActivity.MoveTask moveFileTask) {
		this.holder = moveFileTask;
	}

	@Override
	public void onMediaScannerConnected() {
	}

	@Override
	public void onScanCompleted(String str, Uri uri) {
		holder.progressDialog.dismiss();
	}
}
