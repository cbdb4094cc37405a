/*
 * Receives scan completion for copied files; the constructor and the callback both do nothing.
 */
package app.folderchooser;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class ScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public ScanListener(FileCopyTask fileCopyTask) {
    }

    public void onScanCompleted(String path, Uri uri) {
    }
}
