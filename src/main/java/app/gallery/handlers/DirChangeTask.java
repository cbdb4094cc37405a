/*
 * Background step of a vault location change. Each top-level entry of the old location is moved
 * under the same name into the active vault dir: folders through VaultFileUtils.moveFolder, files
 * by rename. The destination paths are collected, then the old dir is deleted, the new paths are
 * scanned, and RestartAppRunnable is posted to the UI thread.
 */
package app.gallery.handlers;

import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import app.vault.ui.VaultFileUtils;

import com.brilalor.musicplayervault.galleryvault.secretvault.Utils.MyApplication;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.ChangeDirActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Moves the old vault's folders from MyApplication.storagePath into the active vault dir, scans
 * them, then reopens the vault home.
 */
public class DirChangeTask extends AsyncTask<Void, Void, Void> {
    public final ChangeDirActivity activity;

    public DirChangeTask(ChangeDirActivity changeDirActivity) {
        this.activity = changeDirActivity;
    }

    @Override
    public Void doInBackground(Void... params) {
        ArrayList<String> paths = new ArrayList<>();
        // listFiles returns null when the path is missing or is not a directory; nothing is moved
        // then, but the delete, scan and restart still run.
        File[] files = new File(MyApplication.storagePath).listFiles();
        if (files != null) {
            for (File file : files) {
                File dest = new File(VaultFileUtils.getActiveVaultDir(), file.getName());
                try {
                    if (file.isDirectory()) {
                        VaultFileUtils.moveFolder(file.getAbsolutePath(), VaultFileUtils.getActiveVaultDir().getAbsolutePath());
                    } else {
                        file.renameTo(dest);
                    }
                    // The destination is recorded after either branch unless that branch threw.
                    paths.add(dest.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // File.delete removes only an empty directory, so any entry still left there keeps the old
        // dir in place.
        new File(MyApplication.storagePath).delete();
        MediaScannerConnection.scanFile(this.activity, paths.toArray(new String[0]), null, new DirChangeScanListener(this));
        // Posted with runOnUiThread because doInBackground runs off the UI thread.
        this.activity.runOnUiThread(new RestartAppRunnable(this));
        return null;
    }
}
