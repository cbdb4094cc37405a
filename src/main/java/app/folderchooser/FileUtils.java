package app.folderchooser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import app.util.StringUtils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static ProgressDialog progressDialog;

    /**
     * Removes the file's MediaStore row by matching the DATA column. The canonical path is tried
     * first, and the absolute path is used when canonicalizing throws.
     */
    public static void removeFromMediaStore(Activity activity, File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (Exception e) {
            path = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        try {
            int result = activity.getContentResolver().delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{path});
            // Nothing matched the canonical path, try the absolute path instead
            if (result == 0 && !file.getAbsolutePath().equals(path)) {
                activity.getContentResolver().delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
            }
        } catch (Throwable th) {
            // If the delete call throws, a media scan of the absolute path is requested instead.
            // Its completion callback does nothing.
            MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        }
    }

    /**
     * Returns dir/name, or dir/"Copy " + copyName, "Copy Copy " + copyName and so on while that name
     * is taken. For example "/a", "x.jpg", "x.jpg" gives "/a/Copy x.jpg".
     */
    public static File createUniqueFile(String dir, String name, String copyName) {
        File file;
        for (file = new File(StringUtils.concat(dir, "/", name)); file.exists(); file = new File(StringUtils.concat(dir, "/", copyName = StringUtils.concat("Copy ", copyName)))) {
        }
        try {
            // A creation failure is only printed, and the File is returned either way.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * What a copy task reports; FileCopyTask reports its end through onSuccess or onFailure.
     */
    public interface PathCallback {
        void fileCopied(String path, File file);

        void fileCopied(int index, int total, String path);

        void onStartRecover();

        void onCancelled();

        default void onSuccess() {
        }

        default void onFailure() {
        }
    }

}
