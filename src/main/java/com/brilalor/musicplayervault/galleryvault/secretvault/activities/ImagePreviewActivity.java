/*
 * Shows the vault images named in the launching intent in a swipeable pager and runs five actions
 * on the image at position: delete, move to another vault folder, rotate, share and unhide.
 * onCreate builds images from the "arrayString" path list and opens the pager at
 * "CurrentPosition". The same images list is handed to ImagePagerAdapter, so MoveTask and
 * UnhideTask remove the finished entry, step position back, call notifyDataSetChanged and reset
 * the "n/total" toolbar title. Both tasks do their file work in the background behind a progress
 * dialog and close the activity once the list is empty. Sharing copies the image to the share
 * directory, and that copy is deleted when the chooser returns with request code 102.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.folder.ImagePagerAdapter;
import app.folderchooser.FolderChooser;
import app.gallery.handlers.DeleteImageTask;
import app.gallery.handlers.DismissOnScanClient;
import app.gallery.handlers.FileHolder;
import app.gallery.handlers.ImagePreviewMoveAction;
import app.gallery.handlers.PageCounterListener;
import app.vault.ui.InfoDialog;
import app.vault.ui.StorageAccessActivity;
import app.vault.ui.VaultFileUtils;
import imageview.touch.ImageTouchCallback;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class ImagePreviewActivity extends StorageAccessActivity implements View.OnClickListener {
    /**
     * Pager adapter over images; calling notifyDataSetChanged on it after the list changes or a
     * file is rotated redraws the pages.
     */
    public ImagePagerAdapter adapter;
    /**
     * The images being paged, in intent order; the adapter reads this same list object, so entries
     * are removed here and then announced through adapter.notifyDataSetChanged.
     */
    public ArrayList<FileHolder> images;
    /**
     * Raw path list from the "arrayString" extra; onCreate wraps each path in a FileHolder.
     */
    public ArrayList<String> imagePaths;
    public TextView moveView;
    public ViewPager pager;
    /**
     * Index in images of the page every action works on; starts at the "CurrentPosition" extra and
     * is stepped back by the tasks after a removal.
     */
    public int position = 0;
    /**
     * Set false when a share starts and true when the chooser returns; onResume only clears it
     * again.
     */
    public boolean refreshNeeded = false;
    public TextView rotateView;
    /**
     * The temporary copy made by shareImage; onActivityResult deletes it, so it has to be set
     * before request 102 returns.
     */
    public File sharedFile;
    public TextView shareView;
    /**
     * Dialog for UnhideTask, created in its onPreExecute and dismissed on finish or cancel;
     * MoveTask keeps its own field of the same name.
     */
    public ProgressDialog progressDialog;
    public TextView deleteView;
    public TextView unhideView;
    public Toolbar toolbar;
    /**
     * Holds the callback also passed to ImagePagerAdapter, which shows or hides the toolbar and
     * bottom bar together.
     */
    public ImageTouchCallback tapListener;

    /**
     * Moves the current image into another vault folder: doInBackground writes it to the target
     * and onPostExecute deletes the source and drops its page. Every step reads
     * images.get(position) afresh, so position must not change while the task runs.
     */
    public class MoveTask extends AsyncTask<Void, Void, Void> {
        public String folderName;
        public File targetDir;
        public ProgressDialog progressDialog;

        public MoveTask(String folderName, File targetDir) {
            this.folderName = folderName;
            this.targetDir = targetDir;
        }

        /**
         * A new task has no dialog, so one is created here; a dialog that is already showing is
         * dismissed before show().
         */
        public void onPreExecute() {
            super.onPreExecute();
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(ImagePreviewActivity.this);
            }
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog.show();
        }

        /**
         * Writes the current image through VaultFileUtils.encryptFile into folderName under the
         * active vault directory, keeping the file name. A failed copy cancels the task, so the
         * source stays.
         */
        public Void doInBackground(Void[] params) {
            String imagePath = ImagePreviewActivity.this.images.get(ImagePreviewActivity.this.position).file.getAbsolutePath();
            // Takes the text after the last '/', so /vault/A/img.jpg.jmv gives img.jpg.jmv; the
            // name keeps whatever extension the vault file has.
            String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.length());
            // Target path is <active vault dir>/<folderName>/<fileName>, for example
            // .../Trips/img.jpg.jmv.
            File file = new File(VaultFileUtils.getActiveVaultDir() + "/" + this.folderName + "/" + fileName);
            try {
                VaultFileUtils.encryptFile(ImagePreviewActivity.this.images.get(ImagePreviewActivity.this.position).file.getAbsolutePath(), file.getAbsolutePath());
            } catch (Throwable th) {
                Log.e("Throwable_Error", String.valueOf(th.getMessage()));
                cancel(false);
            }
            return null;
        }

        // The copy failed: the image stays where it is.
        public void onCancelled(Void voidR) {
            this.progressDialog.dismiss();
        }

        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // AsyncTask calls onPostExecute only when the task was not cancelled, so the source is
            // removed only after the write returned without throwing.
            ImagePreviewActivity.this.images.get(ImagePreviewActivity.this.position).file.delete();
            ImagePreviewActivity imagePreviewActivity = ImagePreviewActivity.this;
            // The scan path is read before the entry is removed on the next line; removing first
            // would scan the neighbouring image instead.
            MediaScannerConnection.scanFile(imagePreviewActivity, new String[]{imagePreviewActivity.images.get(ImagePreviewActivity.this.position).file.getAbsolutePath()}, null, new DismissOnScanClient(this));
            // Removing at position and then stepping back shows the previous image: with five
            // images and position 3, four remain, position becomes 2 and the title reads 3/4;
            // removing position 0 gives -1, which is clamped back to 0.
            ImagePreviewActivity.this.images.remove(ImagePreviewActivity.this.position);
            if (ImagePreviewActivity.this.images.size() > 0) {
                ImagePreviewActivity.this.position--;
                if (ImagePreviewActivity.this.position < 0) {
                    ImagePreviewActivity.this.position = 0;
                }
                ImagePreviewActivity.this.setToolbarTitle((ImagePreviewActivity.this.position + 1) + "/" + ImagePreviewActivity.this.images.size());
                ImagePreviewActivity.this.adapter.notifyDataSetChanged();
                ImagePreviewActivity.this.pager.setCurrentItem(ImagePreviewActivity.this.position);
                return;
            }
            // The last image is gone, so the preview closes.
            ImagePreviewActivity.this.finish();
        }
    }

    /**
     * Copies a vault file byte for byte into a chosen folder, dropping the ".jmv" part of the name
     * and showing percent done, then deletes the vault file and drops its page. The source path is
     * fixed at construction, while onPostExecute removes the entry at the current position.
     */
    public class UnhideTask extends AsyncTask<String, String, String> {
        public String sourcePath;
        public String destDir;

        public UnhideTask(String sourcePath, String destDir) {
            this.sourcePath = sourcePath;
            this.destDir = destDir;
        }

        public void onPreExecute() {
            super.onPreExecute();
            // Each run creates a new dialog and stores it on the activity, where onProgressUpdate,
            // onCancelled and onPostExecute find it.
            ImagePreviewActivity.this.progressDialog = new ProgressDialog(ImagePreviewActivity.this);
            ImagePreviewActivity.this.progressDialog.setIndeterminate(false);
            // The horizontal style with a max of 100 lets onProgressUpdate pass a whole percentage.
            ImagePreviewActivity.this.progressDialog.setMax(100);
            ImagePreviewActivity.this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            ImagePreviewActivity.this.progressDialog.setCancelable(false);
            ImagePreviewActivity.this.progressDialog.setTitle("Unhide image");
            ImagePreviewActivity.this.progressDialog.setMessage("Unhiding image. Please wait...");
            ImagePreviewActivity.this.progressDialog.show();
        }

        public String doInBackground(String[] params) {
            FileInputStream fileInputStream = null;
            FileOutputStream fileOutputStream = null;
            String name = null;
            try {
                File dir = new File(this.destDir);
                if (!dir.exists()) {
                    // mkdirs also creates missing parent folders; its result is not checked, so a
                    // folder that cannot be made fails at the FileOutputStream below and lands in
                    // the catch.
                    dir.mkdirs();
                }
                byte[] buffer = new byte[1024];
                long copiedBytes = 0;
                // The length is read once up front; the division below runs only after a read of
                // at least one byte, so an empty source of length 0 reaches end of stream without
                // dividing by zero.
                long totalBytes = new File(this.sourcePath).length();
                fileInputStream = new FileInputStream(this.sourcePath);
                name = new File(this.sourcePath).getName();
                // Strip the vault extension to restore the original file name
                if (name.contains(".jmv")) {
                    // Cuts from the first ".jmv" onward, so photo.jpg.jmv becomes photo.jpg; a
                    // name without it is kept as it is.
                    name = name.substring(0, name.indexOf(".jmv"));
                }
                // FileOutputStream truncates any existing file of the same name in destDir.
                fileOutputStream = new FileOutputStream(this.destDir+"/"+name);
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read != -1) {
                        copiedBytes += read;
                        // This is the percentage read so far: 2,560 of 10,240 bytes gives 25. The
                        // long arithmetic keeps copiedBytes * 100 from overflowing an int on files
                        // over about 21 MB.
                        publishProgress("" + (copiedBytes * 100) / totalBytes);
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        // Both streams are closed before the source is deleted, so the copy is
                        // complete on disk first.
                        fileInputStream.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        new File(this.sourcePath).delete();
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(this.destDir + "/" + name))));
                        return null;
                    }
                }
            } catch (Throwable th) {
                Log.e("tag", String.valueOf(th.getMessage()));
                // A failed copy closes both streams, removes the part it wrote and keeps the vault
                // file and its page.
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    if (fileOutputStream != null && new File(this.sourcePath).exists()) {
                        fileOutputStream.close();
                        new File(this.destDir + "/" + name).delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so the
                // list and pager stay as they are.
                cancel(false);
            }
            return null;
        }

        // The copy failed: the image stays where it is.
        public void onCancelled(String result) {
            ImagePreviewActivity.this.progressDialog.dismiss();
        }

        public void onProgressUpdate(String[] values) {
            super.onProgressUpdate(values);
            // Values arrive from publishProgress as decimal strings from 0 to 100.
            ImagePreviewActivity.this.progressDialog.setProgress(Integer.parseInt(values[0]));
        }

        public void onPostExecute(String result) {
            super.onPostExecute(result);
            ImagePreviewActivity.this.progressDialog.dismiss();
            // Same step-back as MoveTask: with three images at position 0, two remain, position is
            // clamped to 0 and the title reads 1/2.
            ImagePreviewActivity.this.images.remove(ImagePreviewActivity.this.position);
            if (ImagePreviewActivity.this.images.size() > 0) {
                ImagePreviewActivity.this.position--;
                if (ImagePreviewActivity.this.position < 0) {
                    ImagePreviewActivity.this.position = 0;
                }
                ImagePreviewActivity.this.adapter.notifyDataSetChanged();
                ImagePreviewActivity.this.pager.setCurrentItem(ImagePreviewActivity.this.position);
                ImagePreviewActivity.this.setToolbarTitle((ImagePreviewActivity.this.position + 1) + "/" + ImagePreviewActivity.this.images.size());
                return;
            }
            ImagePreviewActivity.this.finish();
        }
    }

    /**
     * Hands the activity to DeleteImageTask and starts it; the delete dialog's onConfirm calls
     * this.
     */
    public static void deleteImage(ImagePreviewActivity imagePreviewActivity) {
        new DeleteImageTask(imagePreviewActivity).execute();
    }

    /**
     * An IOException from the copy reaches onClick, which prints it and stays on the page.
     */
    public final void shareImage() throws IOException {
        String shareName;
        VaultFileUtils.clearShareDir();
        this.refreshNeeded = false;
        String name = this.images.get(this.position).file.getName();
        if (name.contains(".jmv")) {
            // Drops the last extension when the name contains ".jmv", so photo.jpg.jmv becomes
            // photo.jpg in the share directory.
            shareName = name.substring(0, name.lastIndexOf("."));
        } else {
            shareName = name;
        }
        this.sharedFile = new File(VaultFileUtils.shareDir.getAbsolutePath() + "/" + shareName);
        // sharedFile keeps this path until onActivityResult deletes it.
        VaultFileUtils.copyFile(this.images.get(this.position).file.getAbsolutePath(), this.sharedFile.getAbsolutePath());
        MediaScannerConnection.scanFile(this, new String[]{this.sharedFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri scannedUri) {
            }
        });
        // The authority is the package name plus ".provider"; getUriForFile throws unless a
        // FileProvider with that authority covers the share directory.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", this.sharedFile);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.STREAM", uri);
        // The app that receives the share gets read and write permission on the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Request code 102 is the one onActivityResult checks before deleting the copy.
        startActivityForResult(Intent.createChooser(intent, "Share with"), 102);
    }

    /**
     * Dispatches on the id of the tapped bottom-bar view; each action works on
     * images.get(position).
     */
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.tvDeletePreview:
                // Delete asks first; only onConfirm starts deleteImage, and onCancel just closes
                // the dialog.
                final InfoDialog deleteDialog = new InfoDialog(this);
                deleteDialog.show();
                deleteDialog.titleView.setText("Delete");
                deleteDialog.messageView.setText("This is permanent and cannot be undone.\n" + "Do you want to delete ?");
                deleteDialog.messageView.setVisibility(View.VISIBLE);
                deleteDialog.okButton.setText("Delete");
                deleteDialog.cancelButton.setText(deleteDialog.context.getString(R.string.cancel_btn_text));
                deleteDialog.listener = new InfoDialog.OnDialogButtonListener() {
                    public void onCancel() {
                        deleteDialog.dismiss();
                    }

                    public void onConfirm() {
                        deleteDialog.dismiss();
                        ImagePreviewActivity.deleteImage(ImagePreviewActivity.this);
                    }
                };
                return;
            case R.id.tvMovePreview:
                final InfoDialog moveDialog = new InfoDialog(this);
                ArrayList<String> folderNames = new ArrayList<>();
                final ArrayList<File> folderFiles = new ArrayList<>();
                folderNames.clear();
                folderFiles.clear();
                // Every entry of the active vault directory except the current image's own folder
                // becomes a choice; folderNames and folderFiles are filled together, so the same
                // index means the same folder in both lists.
                for (File file : VaultFileUtils.getActiveVaultDir().listFiles()) {
                    if (!this.images.get(this.position).file.getParentFile().getName().equals(file.getName())) {
                        folderNames.add(file.getName());
                        folderFiles.add(file);
                    }
                }
                // With no other folder the dialog never opens and a toast says so.
                if (folderFiles.size() > 0) {
                    moveDialog.show();
                    moveDialog.titleView.setText("Move To");
                    View inflate = LayoutInflater.from(this).inflate(R.layout.move_image_layout, null);
                    moveDialog.setCustomView(inflate);
                    Spinner spinner = inflate.findViewById(R.id.spFolderList);
                    String currentFolderName = this.images.get(this.position).file.getParentFile().getName();
                    TextView textView = inflate.findViewById(R.id.tvMoveToMessage);
                    textView.setText("Do you want move image to selected folder ?\n");
                    folderNames.remove(currentFolderName);
                    spinner.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.raw_spinner, R.id.xys, folderNames));
                    moveDialog.okButton.setText("Move");
                    // ImagePreviewMoveAction gets the dialog, the spinner and both lists, and
                    // handles the Move button.
                    moveDialog.listener = new ImagePreviewMoveAction(this, moveDialog, folderNames, spinner, folderFiles);
                    return;
                }
                showToast("No another folders found");
                return;
            case R.id.tvRotatePreview:
                // Rotates 90 degrees clockwise and replaces the file as JPEG at quality 100,
                // whatever its original format. If the rotation throws, the unrotated bitmap is
                // written back. A file that does not decode, or whose new image fails to write, is
                // left as it is.
                Bitmap bitmap = BitmapFactory.decodeFile(this.images.get(this.position).file.getAbsolutePath());
                if (bitmap == null) {
                    return;
                }
                try {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(90f);
                    // With filter on, createBitmap returns a new bitmap with width and height
                    // swapped, so 4000x3000 becomes 3000x4000.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } catch (Exception e) {
                    if (Log.isLoggable("TransformationUtils", Log.ERROR)) {
                        Log.e("TransformationUtils", "Exception when trying to orient image", e);
                    }
                }
                String imagePath = this.images.get(this.position).file.getAbsolutePath();
                File imageFile = new File(imagePath);
                // The new image is written beside the original and takes its place only once
                // written whole.
                File tmpFile = new File(imagePath + ".tmp");
                // Any existing .tmp file beside the image is removed before the stream opens.
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(tmpFile);
                    try {
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                            throw new IOException("Bitmap not written");
                        }
                        fileOutputStream.flush();
                    } finally {
                        fileOutputStream.close();
                    }
                    // A false rename is turned into an exception, so the catch deletes the .tmp
                    // file and the old image stays.
                    if (!tmpFile.renameTo(imageFile)) {
                        throw new IOException("Rotated image not renamed");
                    }
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imageFile.getAbsolutePath()}, new String[]{"image/*"}, null);
                } catch (Exception e) {
                    Log.e("Not_save", String.valueOf(e.getMessage()));
                    tmpFile.delete();
                    e.printStackTrace();
                }
                // Runs even when the write failed, so the pages redraw either way.
                this.adapter.notifyDataSetChanged();
                return;
            case R.id.tvSharePreview:
                try {
                    shareImage();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.tvUnhidePreview:
                // Captured now, so the task unhides this image's path no matter when the chooser
                // calls back.
                final String unhidePath = this.images.get(this.position).file.getAbsolutePath();
                // The folder chooser starts at the unhide directory, and the chosen path is
                // passed to UnhideTask as destDir.
                FolderChooser.showInputDialog(this, "Unhide ", "Do you want to unhide selected ?", VaultFileUtils.getUnhideDir().getAbsolutePath(), "Unhide", new InfoDialog.OnDialogTextListener() {
                    public void onCancel() {
                    }

                    public void onMessage(String destDir) {
                        // destDir is the folder path the chooser returns.
                        new UnhideTask(unhidePath, destDir).execute();
                    }
                });
                return;
            default:
                return;
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Installs an empty VM policy, which turns off all VM-level StrictMode checks for the
        // process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        setContentView(R.layout.activity_viewimages);
        this.rotateView = findViewById(R.id.tvRotatePreview);
        this.toolbar = findViewById(R.id.toolbar);
        this.pager = findViewById(R.id.pager);
        this.unhideView = findViewById(R.id.tvUnhidePreview);
        this.moveView = findViewById(R.id.tvMovePreview);
        this.shareView = findViewById(R.id.tvSharePreview);
        this.deleteView = findViewById(R.id.tvDeletePreview);
        this.unhideView.setOnClickListener(this);
        this.moveView.setOnClickListener(this);
        this.shareView.setOnClickListener(this);
        this.deleteView.setOnClickListener(this);
        this.rotateView.setOnClickListener(this);
        setupToolbar(this.toolbar);
        this.images = new ArrayList<>();
        // Defaults to the first image when the extra is missing.
        this.position = getIntent().getIntExtra("CurrentPosition", 0);
        // A missing "arrayString" extra leaves imagePaths null, and the iteration below then
        // throws.
        this.imagePaths = getIntent().getStringArrayListExtra("arrayString");
        this.images.clear();
        Iterator<String> it = this.imagePaths.iterator();
        while (it.hasNext()) {
            this.images.add(new FileHolder(new File(it.next())));
        }
        // The title is 1-based: position 2 of 10 images shows 3/10.
        setToolbarTitle((this.position + 1) + "/" + this.images.size());
        // Tapping the image toggles the toolbar and the bottom action bar
        ImageTouchCallback tapCallback = new ImageTouchCallback() {
            public void onTap() {
                if (ImagePreviewActivity.this.toolbar.getVisibility() == View.VISIBLE) {
                    ImagePreviewActivity.this.toolbar.setVisibility(View.GONE);
                    ImagePreviewActivity.this.findViewById(R.id.llBottomm).setVisibility(View.GONE);
                    return;
                }
                ImagePreviewActivity.this.toolbar.setVisibility(View.VISIBLE);
                ImagePreviewActivity.this.findViewById(R.id.llBottomm).setVisibility(View.VISIBLE);
            }
        };
        this.tapListener = tapCallback;
        this.adapter = new ImagePagerAdapter(this, this.images, tapCallback);
        this.pager.setAdapter(this.adapter);
        this.pager.setCurrentItem(this.position);
        this.pager.addOnPageChangeListener(new PageCounterListener(this));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The copy is deleted whatever resultCode the chooser returns, then rescanned so the media
        // index drops it.
        if (requestCode == 102) {
            this.sharedFile.delete();
            MediaScannerConnection.scanFile(this, new String[]{this.sharedFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri scannedUri) {
                }
            });
            this.refreshNeeded = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    /**
     * Clears the refreshNeeded flag that onActivityResult set; nothing is reloaded here.
     */
    public void onResume() {
        super.onResume();
        if (this.refreshNeeded) {
            this.refreshNeeded = false;
        }
    }
}
