/*
 * Media-scan completion callback for the audio hide task that takes no action: the constructor
 * keeps nothing and onScanCompleted ignores both the path and the URI.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.AudioGalleryActivity;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public MediaScanListener(AudioGalleryActivity.HideFilesTask hideFilesTask) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {

    }
}
