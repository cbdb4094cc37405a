/*
 * Copies a list of files into a folder inside the active vault directory, named after the last
 * segment of destPath, and gives each copy a ".jmv" suffix. onPreExecute shows a horizontal
 * progress dialog, and doInBackground copies each file in 1024-byte chunks while it publishes
 * progress. After each complete copy the new file is scanned and the source is removed from the
 * media store. onPostExecute dismisses the dialog and reports success, and cancellation reports
 * failure.
 */
package app.folderchooser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import app.vault.ui.VaultFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class FileCopyTask extends AsyncTask<Void, String, Void> {
    public final FileUtils.PathCallback callback;
    public final Activity activity;
    public final String title;
    public final ArrayList<File> files;
    public final String destPath;

    public void onPreExecute() {
        super.onPreExecute();
        // The dialog sits in a static FileUtils field that all copy tasks share.
        FileUtils.progressDialog = new ProgressDialog(this.activity);
        FileUtils.progressDialog.setIndeterminate(false);
        FileUtils.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        FileUtils.progressDialog.setCancelable(false);
        FileUtils.progressDialog.setTitle(this.title);
        FileUtils.progressDialog.setMessage("Please wait...");

        // A single file reports the percent of its bytes, so the maximum is 100; several files
        // report the index of the file being copied, so the maximum is the file count.
        if (this.files.size() == 1) {
            FileUtils.progressDialog.setMax(100);
        } else {
            FileUtils.progressDialog.setMax(this.files.size());
        }
        FileUtils.progressDialog.show();
    }

    public Void doInBackground(Void... params) {
        for (int fileIndex = 0; fileIndex < files.size(); fileIndex++) {
            File srcFile = files.get(fileIndex);
            String path = srcFile.getAbsolutePath();

            // The target folder is recomputed for each file and is created the first time it is
            // missing.
            String destDirectory = VaultFileUtils.getActiveVaultDir().getAbsolutePath() + File.separator + new File(this.destPath).getName();
            String tempFileName = path.substring(path.lastIndexOf("/") + 1);
            try {
                File destDir = new File(destDirectory);
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
                long length = new File(path).length();
                // The output name is the source's last path segment plus ".jmv", passed to
                // FileUtils.createUniqueFile in the target folder.
                File outputFile = FileUtils.createUniqueFile(destDirectory, tempFileName + ".jmv", tempFileName + ".jmv");
                long totalCount = 0;
                InputStream input = new FileInputStream(path);
                OutputStream output = new FileOutputStream(outputFile);

                byte[] buf = new byte[1024];
                while (true) {
                    int count = input.read(buf);
                    if (count == -1) {
                        break;
                    }
                    totalCount += count;
                    try {
                        // one file: percent of bytes copied; several files: index of the current file
                        if (files.size() == 1) {
                            // Example: for length 2048, after the first 1024-byte chunk (100 ×
                            // 1024) / 2048 = 50. Multiplying before dividing keeps whole percents,
                            // and an empty source never reaches this division because its first
                            // read returns -1.
                            publishProgress("" + (int) ((100 * totalCount) / length));
                        } else {
                            publishProgress(String.valueOf(fileIndex));
                        }
                        output.write(buf, 0, count);
                    } catch (Throwable e) {
                        // A failed write ends this file's copy: the incomplete copy is removed and
                        // the outer catch keeps the source.
                        output.close();
                        input.close();
                        outputFile.delete();
                        throw e;
                    }
                }
                output.flush();
                output.close();
                input.close();
                // Asks the media scanner to index the new file; ScanListener does nothing with the
                // result.
                MediaScannerConnection.scanFile(this.activity, new String[]{outputFile.getAbsolutePath()}, null, new ScanListener(this));
            } catch (Throwable e) {
                e.printStackTrace();
                // the original is only removed after a complete copy
                continue;
            }
            try {
                // A failure here is printed, and the loop still goes on to the next file.
                FileUtils.removeFromMediaStore(this.activity, new File(path));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void onProgressUpdate(String[] values) {
        super.onProgressUpdate(values);
        // Values arrive as strings from publishProgress, so they are parsed back to the int the
        // dialog takes.
        FileUtils.progressDialog.setProgress(Integer.parseInt(values[0]));
    }

    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The shared dialog is dismissed before the callback runs.
        FileUtils.progressDialog.dismiss();
        this.callback.onSuccess();
    }

    public void onCancelled() {
        super.onCancelled();
        this.callback.onFailure();
    }

    public FileCopyTask(FileUtils.PathCallback callback, Activity activity, String title, ArrayList<File> files, String destPath) {
        this.callback = callback;
        this.activity = activity;
        this.title = title;
        this.files = files;
        this.destPath = destPath;
    }
}
