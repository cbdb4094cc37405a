/*
 * Media-scan completion callback for the image hide task that takes no action: the constructor
 * keeps nothing and onScanCompleted ignores both the path and the URI.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.GalleryActivity;

public class GalleryMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public GalleryMediaScanListener(GalleryActivity.HideImagesTask hideImagesTask) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {

    }
}
