/*
 * Shows the vault's folders as a grid or a list under a navigation drawer, and handles creating,
 * renaming, deleting and unhiding folders through InfoDialog popups. onCreate restores the saved
 * layout mode and builds a FolderAdapter over the shared folders list. It then picks between a
 * first-run security prompt and the passcode-return counters that pace the rating dialog, the
 * security reminder and interstitial ads. onResume refills the list through loadFolders, which
 * scans the active vault directory on a background thread and swaps the result in on the main
 * thread. Clicks on folder items arrive in onItemClicked, and drawer rows in onClick.
 * UnhideFolderTask copies one folder's files out of the vault behind a progress bar and reloads
 * the list when it finishes.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.util.StringUtils;
import app.folder.FolderAdapter;
import com.safe.media.gallery.vault.common.AppInfoDialog;
import app.folderchooser.LowRatingDialog;
import app.folderchooser.RatingDialog;
import app.gallery.handlers.NewFolderClickListener;
import app.gallery.handlers.BottomSheetCancelAction;
import app.gallery.handlers.RenameFolderClickListener;
import app.gallery.handlers.DeleteFolderClickListener;
import app.gallery.handlers.DeleteFolderAction;
import app.gallery.handlers.DrawerCloseClickListener;
import app.gallery.handlers.DrawerToggle;
import app.gallery.handlers.EmptyClickListener;
import app.gallery.handlers.FeedbackDialogCallback;
import app.gallery.handlers.RenameActionCallback;
import app.gallery.handlers.SecurityResetCallback;
import app.gallery.handlers.UnhideFolderListener;
import app.core.marker.FolderListHost;
import app.ui.decor.GridSpacingItemDecoration;
import app.vault.ads.BannerAdListener;
import app.vault.ads.InterstitialAdManager;
import app.vault.ui.InfoDialog;
import app.vault.ui.StorageAccessActivity;
import app.vault.ui.VaultFileUtils;

import com.sytetia.EmpRecycler;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.brilalor.musicplayervault.galleryvault.secretvault.MusicPlayerActivity;
import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import com.brilalor.musicplayervault.galleryvault.secretvault.Utils.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class BottomSheetActivity extends StorageAccessActivity implements FolderListHost, View.OnClickListener {
    /**
     * Replaced with a new instance by refreshLayoutManager whenever the layout mode changes, so
     * code here always reaches the adapter through this field.
     */
    public FolderAdapter adapter;
    /**
     * One list object, created once in onCreate, is passed to every FolderAdapter built here;
     * loadFolders and the new-folder dialog change it in place rather than replacing it.
     */
    public ArrayList<File> folders;
    public GridLayoutManager gridLayoutManager;
    public GridSpacingItemDecoration itemDecoration;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Saved under key_layout_manager_helper_bottom; true selects linearLayoutManager and false
     * selects the grid.
     */
    public boolean listMode = false;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public RelativeLayout rootLayout;
    public RelativeLayout rateAppLayout;
    public RelativeLayout privacyPolicyLayout;
    public RelativeLayout settingsLayout;
    public RelativeLayout contactUsLayout;
    public RelativeLayout termsLayout;
    public RelativeLayout shareAppLayout;
    public ActionBarDrawerToggle drawerToggle;

    public Toolbar toolbar;
    public EmpRecycler recyclerView;
    /**
     * Assigned in onCreateOptionsMenu; onOptionsItemSelected changes its icon each time the layout
     * mode flips.
     */
    public MenuItem listGridMenuItem;

    public ImageView fabHide;
    public LinearLayout listInFolderLayout;

    /**
     * Also stored in the static InterstitialAdManager.adView while this activity is alive;
     * onDestroy releases it.
     */
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While an old vault location exists, ChangeDirActivity moves it first and reopens this
        // screen.
        if (new File(MyApplication.storagePath).exists()) {
            startActivity(new Intent(this, ChangeDirActivity.class));
            finish();
            return;
        }
        setSystemBarColors();
        setContentView(R.layout.activity_drawer);
        try {
            // If setting up the vault folders or clearing the share folder fails, the error is
            // only logged and the screen still opens.
            VaultFileUtils.initDirectories();
            VaultFileUtils.clearShareDir();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // These lookups need the layout set just above; each id must exist in activity_drawer.
        this.rootLayout = findViewById(R.id.rsr);
        this.navigationView = findViewById(R.id.nav_view);
        this.toolbar = findViewById(R.id.rlToolbar);
        this.recyclerView = findViewById(R.id.rvMainView);
        this.fabHide = findViewById(R.id.fabHide);
        this.listInFolderLayout = findViewById(R.id.llListInFolder);
        this.adView = findViewById(R.id.adView2);

        // The add button gets its own listener here, not this activity's onClick.
        this.fabHide.setOnClickListener(new NewFolderClickListener(this));

        prefs.prefs.getBoolean("AlertDialog", false);

        // Set up basic toolbar
        setupToolbarBasic(this.toolbar);

        // Set the title
        setToolbarTitle("Vault");

        this.folders = new ArrayList<>();

        // All three helpers are built once and reused; refreshLayoutManager only switches between
        // them.
        this.gridLayoutManager = new GridLayoutManager(this, 2);
        this.itemDecoration = new GridSpacingItemDecoration(40, 2);
        this.linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // listMode true means the linear layout manager is shown, and false means the two-column
        // grid. The stored flag keeps that same meaning.
        if (!prefs.prefs.getBoolean("key_layout_manager_helper_bottom", false)) {
            this.recyclerView.setLayoutManager(this.gridLayoutManager);
            this.recyclerView.addItemDecoration(this.itemDecoration);
            this.listMode = false;
        } else {
            this.listMode = true;
            try {
                // On this path the decoration was never added; any exception from the removal is
                // logged and skipped.
                this.recyclerView.removeItemDecoration(this.itemDecoration);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            this.recyclerView.setLayoutManager(this.linearLayoutManager);
        }

        // FolderAdapter receives listMode when it is built, so any later change of mode has to
        // rebuild the adapter (see refreshLayoutManager).
        this.adapter = new FolderAdapter(this, this, this.folders, this.recyclerView, this.listMode);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.adapter);

        VaultFileUtils.initDirectories();

        try {
            // On the very first open the flag is set, and if no security answer is stored, the
            // setup prompt is posted 300 ms later. Later opens go through checkPasscodeReturn and
            // its counters instead.
            if (!this.prefs.prefs.getBoolean("key_first_time_open", false)) {
                SharedPreferences.Editor editor = this.prefs.prefs.edit();
                editor.putBoolean("key_first_time_open", true);
                editor.apply();
                if (this.prefs.prefs.getString("SecurityAnswer", null) == null) {
                    new Handler().postDelayed(new SecuritySetupRunnable(this), 300L);
                }
            } else {
                checkPasscodeReturn();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }

        // The static field keeps a reference to this activity's banner view until onDestroy.
        InterstitialAdManager.adView = this.adView;
        // The banner load goes through the static field just set, so it targets this activity's
        // view.
        this.adView.setAdListener(new BannerAdListener());
        InterstitialAdManager.adView.loadAd(InterstitialAdManager.adRequest);

        this.drawerLayout = findViewById(R.id.drawer_layout);
        // The two string resources describe the drawer's open and close actions.
        DrawerToggle toggle = new DrawerToggle(this, this, this.drawerLayout, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerToggle = toggle;
        // Register the toggle as a drawer listener
        this.drawerLayout.addDrawerListener(toggle);
        // Sync the toggle's indicator with the current drawer state
        this.drawerToggle.syncState();
        // Set after syncState so that the custom drawer icon replaces the indicator that syncState
        // applied.
        this.toolbar.setNavigationIcon(R.drawable.ic_drawer);

        // The back control inside the drawer gets its own listener, which receives this activity.
        this.drawerLayout.findViewById(R.id.draawer_back).setOnClickListener(new DrawerCloseClickListener(this));
        this.rateAppLayout = this.drawerLayout.findViewById(R.id.rlDrawerRateApp);
        this.shareAppLayout = this.drawerLayout.findViewById(R.id.rlDrawerShareApp);
        this.privacyPolicyLayout = this.drawerLayout.findViewById(R.id.rlDrawerPrivacyPolicy);
        this.contactUsLayout = this.drawerLayout.findViewById(R.id.rlDrawerContactUs);
        this.settingsLayout = this.drawerLayout.findViewById(R.id.rlDrawerSEttings);
        this.termsLayout = this.drawerLayout.findViewById(R.id.rlDrawerTerms);
        // All six drawer rows share this activity's onClick, which chooses the action by view id.
        this.termsLayout.setOnClickListener(this);
        this.rateAppLayout.setOnClickListener(this);
        this.shareAppLayout.setOnClickListener(this);
        this.privacyPolicyLayout.setOnClickListener(this);
        this.contactUsLayout.setOnClickListener(this);
        this.settingsLayout.setOnClickListener(this);
    }

    /**
     * Used both by SecuritySetupRunnable and by the delayed post in checkPasscodeReturn. Because
     * the dialog cannot be cancelled, it closes only through Setup Now or Later, and
     * SecurityResetCallback handles both.
     */
    public static void showSecuritySetupDialog(BottomSheetActivity bottomSheetActivity) {
        InfoDialog infoDialog = new InfoDialog(bottomSheetActivity);
        infoDialog.show();
        infoDialog.setCancelable(false);
        infoDialog.titleView.setText("Security setup");
        infoDialog.messageView.setText("Set your security question, it may help you for password recovery in case you forgot your password.");
        infoDialog.messageView.setVisibility(View.VISIBLE);
        infoDialog.okButton.setText("Setup Now");
        infoDialog.cancelButton.setText("Later");
        infoDialog.listener = new SecurityResetCallback(bottomSheetActivity, infoDialog);
    }

    /**
     * Swaps new_folder_layout into the dialog's flContainer and fills the field with the folder's
     * current name. RenameActionCallback gets the file, the field and the dialog so it can read
     * the new name when the user confirms.
     */
    public static void showRenameDialog(BottomSheetActivity bottomSheetActivity, File file) {
        InfoDialog infoDialog = new InfoDialog(bottomSheetActivity);
        infoDialog.show();
        infoDialog.setCancelable(true);
        infoDialog.okButton.setText("Rename");
        View inflate = LayoutInflater.from(bottomSheetActivity).inflate(R.layout.new_folder_layout, null);
        FrameLayout frameLayout = infoDialog.findViewById(R.id.flContainer);
        frameLayout.removeAllViews();
        frameLayout.addView(inflate);
        EditText editText = frameLayout.findViewById(R.id.etNewFolder);
        infoDialog.titleView.setText("Rename");
        editText.setText(file.getName());
        infoDialog.listener = new RenameActionCallback(bottomSheetActivity, file, editText, infoDialog);
    }

    /**
     * Runs on AsyncTask. onPreExecute runs on the UI thread and sets up the dialog and the target
     * folder, doInBackground moves the files, and onProgressUpdate and onPostExecute run back on
     * the UI thread. Files land in destPath/<source folder name>/.
     */
    public class UnhideFolderTask extends AsyncTask<Void, String, Void> {
        public File sourceDir;
        public File destDir;
        public ProgressDialog progressDialog;
        public String sourcePath;
        public String destPath;

        /**
         * Only the two path strings are kept here; the File objects are built in onPreExecute.
         */
        public UnhideFolderTask(String sourcePath, String destPath, SecuritySetupRunnable securitySetupRunnable) {
            this.sourcePath = sourcePath;
            this.destPath = destPath;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.sourceDir = new File(this.sourcePath);
            this.progressDialog = new ProgressDialog(BottomSheetActivity.this);
            this.progressDialog.setIndeterminate(false);
            // The horizontal bar, which onProgressUpdate fills as a percentage.
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setTitle("Unhide");
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog.show();
            this.destDir = new File(this.destPath);
            // mkdir creates only the last path segment, so the parent of destPath must already
            // exist. The result is not checked.
            if (!this.destDir.exists()) {
                this.destDir.mkdir();
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            // The file list is read once, so files that appear in the folder during the move are
            // not handled.
            File[] listFiles = this.sourceDir.listFiles();
            // For an empty folder nothing is copied, but onPostExecute still runs, removes the
            // folder and reloads the list.
            if (listFiles.length > 0) {
                for (int i = 0; i < listFiles.length; i++) {
                    try {
                        // Strip the hidden-file extension from the name
                        String fileName = listFiles[i].getName().contains(".jmv") ? listFiles[i].getName().substring(0, listFiles[i].getName().indexOf(".jmv")) : listFiles[i].getName();
                        // Every file comes from sourceDir, so this is always the source folder's
                        // own name, and all files share one subfolder.
                        String folderName = listFiles[i].getParentFile().getName();
                        String destFilePath = this.destDir.getAbsolutePath() + "/" + folderName + "/" + fileName;
                        if (!new File(this.destDir.getAbsolutePath() + "/" + folderName).exists()) {
                            new File(this.destDir.getAbsolutePath() + "/" + folderName).mkdirs();
                        }
                        String sourceFilePath = listFiles[i].getAbsolutePath();
                        // Copy the file out of the vault, then delete the hidden original
                        InputStream inputStream = new FileInputStream(sourceFilePath);
                        OutputStream outputStream = null;
                        try {
                            outputStream = new FileOutputStream(destFilePath);
                            // Copies in 1 KB chunks until read reports end of stream (-1) or
                            // returns 0.
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = inputStream.read(buffer);
                                if (read <= 0) {
                                    break;
                                }
                                outputStream.write(buffer, 0, read);
                            }
                            // Reached only after every chunk has been written, so the hidden
                            // original is removed only after a full copy.
                            new File(sourceFilePath).delete();
                            outputStream.close();
                            inputStream.close();
                        } catch (Throwable th) {
                            inputStream.close();
                            // A copy that failed part way is closed and removed; the original stays.
                            if (outputStream != null && new File(sourceFilePath).exists()) {
                                outputStream.close();
                                new File(destFilePath).delete();
                            }
                        }
                        // The published value is the percentage of the folder's files handled so
                        // far, sent as text.
                        publishProgress("" + ((i + 1) * 100) / listFiles.length);
                        // Asks the system media scanner to index the new file so it shows up in
                        // media apps. The scan is requested even when the copy above failed.
                        MediaScannerConnection.scanFile(BottomSheetActivity.this, new String[]{destFilePath}, null, new ScanCompletedListener());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (this.sourceDir.listFiles().length >= 0) {
                // File.delete removes a directory only when it is empty, so if any files failed to
                // move, the source folder stays on disk.
                this.sourceDir.delete();
            }
            // Reloads the list so that a folder that was removed disappears from the grid.
            BottomSheetActivity.this.loadFolders();
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            Toast.makeText(BottomSheetActivity.this, StringUtils.newBuilder("Folder unhide at \n").append(this.destPath).toString(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            try {
                // Any exception here is logged, and the bar keeps its last value.
                this.progressDialog.setProgress(Integer.parseInt(values[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * scanFile requires a completion callback; nothing is done when the scan finishes.
         */
        public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        }
    }

    /**
     * Unlike the rename and new-folder dialogs, this one leaves cancelability at the dialog's
     * default. DeleteFolderAction receives the path and this dialog for the confirm button.
     */
    public static void showDeleteFolderDialog(BottomSheetActivity bottomSheetActivity, String folderPath) {
        InfoDialog infoDialog = new InfoDialog(bottomSheetActivity);
        infoDialog.show();
        infoDialog.titleView.setText("Delete Folder");
        infoDialog.messageView.setText("This is permanent and cannot be undone.\nDo you want to delete ?");
        // The message view is shown only for dialogs that set it.
        infoDialog.messageView.setVisibility(View.VISIBLE);
        infoDialog.okButton.setText("Delete");
        infoDialog.listener = new DeleteFolderAction(bottomSheetActivity, folderPath, infoDialog);
    }

    public void showNewFolderDialog() {
        final InfoDialog infoDialog = new InfoDialog(this);
        infoDialog.show();
        // The dialog cannot be cancelled, so it closes only through onCancel or a successful
        // onConfirm.
        infoDialog.setCancelable(false);
        View inflate = LayoutInflater.from(this).inflate(R.layout.new_folder_layout, null);
        final EditText editText = inflate.findViewById(R.id.etNewFolder);
        infoDialog.setCustomView(inflate);
        infoDialog.titleView.setText("New Folder");
        infoDialog.okButton.setText("Create");
        infoDialog.listener = new InfoDialog.OnDialogButtonListener() {
            @Override
            public void onCancel() {
                infoDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // trimmedLength rejects names that are empty or only spaces, but the text is then
                // used untrimmed as the folder name.
                if (StringUtils.trimmedLength(editText) > 0) {
                    String folderName = editText.getText().toString();
                    boolean nameTaken = false;
                    // The duplicate check ignores case and looks only at the folders currently
                    // loaded in the list. For example, "photos" clashes with an existing "Photos".
                    Iterator<File> it = BottomSheetActivity.this.folders.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (it.next().getName().equalsIgnoreCase(folderName)) {
                            nameTaken = true;
                            break;
                        }
                    }
                    if (!nameTaken) {
                        // The folder is created inside the active vault directory and appended to
                        // the end of the list, which is scrolled into view. The next loadFolders
                        // replaces the list with what is on disk.
                        File file = new File(VaultFileUtils.getActiveVaultDir().getAbsolutePath(), folderName);
                        file.mkdirs();
                        BottomSheetActivity.this.folders.add(file);
                        BottomSheetActivity.this.adapter.notifyDataSetChanged();
                        BottomSheetActivity.this.recyclerView.scrollToPosition(BottomSheetActivity.this.folders.size() - 1);
                        infoDialog.dismiss();
                        return;
                    }
                    // On either error the dialog stays open, and the field is focused and shows
                    // the message.
                    editText.setFocusable(true);
                    editText.requestFocus();
                    editText.setError("Folder name already exist");
                    return;
                }
                editText.setFocusable(true);
                editText.requestFocus();
                editText.setError("Enter folder name ");
            }
        };
    }

    /**
     * Does nothing unless key_ready_to_show is true. If an interstitial is already loaded, it is
     * shown 500 ms later; otherwise a load is requested and the ad is shown when loading succeeds.
     * Both paths reset key_show_ad to 0.
     */
    public final void showAdIfReady() {
        if (this.prefs.prefs.getBoolean("key_ready_to_show", false)) {
            if (InterstitialAdManager.adLoaded) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have finished during the 500 ms delay, so it is checked
                        // again before showing the ad.
                        if (!BottomSheetActivity.this.isFinishing()) {
                            MyApplication application = MyApplication.getInstance();
                            SharedPreferences.Editor editor = BottomSheetActivity.this.prefs.prefs.edit();
                            editor.putInt("key_show_ad", 0);
                            editor.apply();
                            // Even after the counter is reset, the ad appears only when the
                            // application's interstitialEnabled flag is set.
                            if (application.interstitialEnabled) {
                                InterstitialAdManager.showAd(BottomSheetActivity.this);
                            }
                        }
                    }
                }, 500L);
            } else {
                InterstitialAdManager.loadAd(this, new InterstitialAdManager.AdStateListener() {
                    @Override
                    public void onAdStateChanged(boolean loaded, String message) {
                        if (!loaded) {
                            BottomSheetActivity.this.isFinishing();
                        } else if (!BottomSheetActivity.this.isFinishing()) {
                            SharedPreferences.Editor edit = BottomSheetActivity.this.prefs.prefs.edit();
                            edit.putInt("key_show_ad", 0);
                            edit.apply();
                            InterstitialAdManager.showAd(BottomSheetActivity.this);
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives a clicked view and the folder path it belongs to. The action depends only on the
     * view's id.
     */
    public void onItemClicked(View view, String path) {
        int id = view.getId();
        // The overflow icon opens the folder options dialog. A view with id rvMainView opens the
        // folder at path. Any other view id does nothing.
        if (id != R.id.ivOverFlow) {
            if (id == R.id.rvMainView) {
                // InFolderActivity receives the folder under the PATH extra.
                startActivity(new Intent(this, InFolderActivity.class).putExtra("PATH", path));
                return;
            }
            return;
        }
        final File file = new File(path);
        final InfoDialog infoDialog = new InfoDialog(this);
        infoDialog.show();
        View inflate = LayoutInflater.from(this).inflate(R.layout.folder_operation_dialog, null);
        infoDialog.titleView.setText("Folder Option");
        FrameLayout frameLayout = infoDialog.findViewById(R.id.flContainer);
        frameLayout.removeAllViews();
        frameLayout.addView(inflate);
        try {
            // The options dialog acts through its text rows, not the OK button.
            infoDialog.okButton.setVisibility(View.GONE);
        } catch (Exception unused) {
        }
        // BottomSheetCancelAction handles the dialog's own button callbacks; the text rows below
        // have their own listeners.
        infoDialog.listener = new BottomSheetCancelAction(this, infoDialog);
        TextView renameView = inflate.findViewById(R.id.tvRenameFolder);
        TextView deleteView = inflate.findViewById(R.id.tvDeleteFolder);
        TextView unhideView = inflate.findViewById(R.id.tvUnhideFolder);
        TextView coverView = inflate.findViewById(R.id.tvSetCoverFolder);
        // The cover option is hidden, and its listener is an EmptyClickListener.
        coverView.setVisibility(View.GONE);
        // Each row's listener gets this dialog together with the folder: as a File for rename, and
        // as the path string for delete and unhide.
        renameView.setOnClickListener(new RenameFolderClickListener(this, infoDialog, file));
        deleteView.setOnClickListener(new DeleteFolderClickListener(this, infoDialog, path));
        unhideView.setOnClickListener(new UnhideFolderListener(this, infoDialog, path));
        coverView.setOnClickListener(new EmptyClickListener(this));
    }

    /**
     * All three outcomes reset key_rate_counter to 0, so checkPasscodeReturn starts counting
     * toward the next prompt again. Any exception while building or showing the dialog is logged.
     */
    public void showRateDialog() {
        try {
            final RatingDialog ratingDialog = new RatingDialog(this);
            if (!isFinishing()) {
                ratingDialog.show();
                try {
                    // Only the Later, Negative and rating-submit callbacks are wired, and the
                    // third button is hidden; if hiding it fails, the failure is ignored.
                    ratingDialog.thirdButton.setVisibility(View.GONE);
                } catch (Throwable unused) {
                }
                ratingDialog.listener = new RatingDialog.Listener() {
                    @Override
                    public void onLater() {
                        SharedPreferences.Editor edit = BottomSheetActivity.this.prefs.prefs.edit();
                        edit.putInt("key_rate_counter", 0);
                        edit.apply();
                        ratingDialog.dismiss();
                    }

                    @Override
                    public void onNegative() {
                        SharedPreferences.Editor edit = BottomSheetActivity.this.prefs.prefs.edit();
                        edit.putInt("key_rate_counter", 0);
                        edit.apply();
                        ratingDialog.dismiss();
                    }

                    @Override
                    public void onRatingSubmitted(float rating) {
                        SharedPreferences.Editor edit = BottomSheetActivity.this.prefs.prefs.edit();
                        edit.putInt("key_rate_counter", 0);
                        edit.apply();
                        // The comparison is exact. Only 5 stars opens the store, and a rating such
                        // as 4.5 or 4 opens LowRatingDialog with that rating filled in.
                        if (rating == 5.0f) {
                            ratingDialog.dismiss();
                            try {
                                // The market: link needs a store app to handle it; if starting
                                // that intent throws, the same page opens through its web address
                                // instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            } catch (Exception e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StringUtils.newBuilder("http://play.google.com/store/apps/details?id=").append(getPackageName()).toString())));
                            }
                            return;
                        }
                        LowRatingDialog lowRatingDialog = new LowRatingDialog(BottomSheetActivity.this);
                        lowRatingDialog.show();
                        lowRatingDialog.rb.setRating(rating);
                        lowRatingDialog.ratingListener = new FeedbackDialogCallback(BottomSheetActivity.this, lowRatingDialog);
                        ratingDialog.dismiss();
                    }
                };
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Acts only when the activity was started with FROM_PASSCODE equal to "YES", ignoring case.
     * Each such start adds 1 to key_rate_counter. A start that finds the counter at 8 resets it
     * and shows the rating dialog, so with a counter starting at 0 the dialog appears on every
     * ninth start. That start skips the security and ad steps.
     */
    public final void checkPasscodeReturn() {
        String fromPasscode = getIntent().getStringExtra("FROM_PASSCODE");
        if (fromPasscode != null && fromPasscode.equalsIgnoreCase("YES")) {
            if (this.prefs.prefs.getInt("key_rate_counter", 0) == 8) {
                SharedPreferences.Editor edit = this.prefs.prefs.edit();
                edit.putInt("key_rate_counter", 0);
                edit.apply();
                showRateDialog();
                return;
            }
            int rateCounter = this.prefs.prefs.getInt("key_rate_counter", 0) + 1;
            SharedPreferences.Editor rateEditor = this.prefs.prefs.edit();
            rateEditor.putInt("key_rate_counter", rateCounter);
            rateEditor.apply();
            if (this.prefs.prefs.getString("SecurityAnswer", null) == null) {
                String fromPasscodeAgain = getIntent().getStringExtra("FROM_PASSCODE");
                if (fromPasscodeAgain == null || !fromPasscodeAgain.equalsIgnoreCase("YES")) {
                    return;
                }
                // Checked only while no security answer is stored. Starts that find the counter at
                // 0, 1 or 2 raise it to 1, 2 or 3. A start that finds 3 posts the setup dialog
                // after 300 ms and skips the ad. Nothing in this method moves the counter off 3,
                // so the prompt repeats on each later start until an answer exists.
                int securityCounter = this.prefs.prefs.getInt("key_sequerity_counter", 0);
                if (securityCounter == 3) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!BottomSheetActivity.this.isFinishing()) {
                                BottomSheetActivity.showSecuritySetupDialog(BottomSheetActivity.this);
                            }
                        }
                    }, 300L);
                    return;
                }
                int nextSecurityCounter = securityCounter + 1;
                // A stored value above 3 would become 4 or more here, and it is reset to 0.
                if (nextSecurityCounter > 3) {
                    nextSecurityCounter = 0;
                }
                SharedPreferences.Editor securityEditor = this.prefs.prefs.edit();
                securityEditor.putInt("key_sequerity_counter", nextSecurityCounter);
                securityEditor.apply();
            }
            // Reached only when neither the rating dialog nor the security prompt returned early.
            showAdIfReady();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        int id = view.getId();
        // Both the add button's id and rlEmpView open the new-folder dialog. Cases that only set
        // an intent break out to the shared startActivity and closeDrawer below.
        if (id != R.id.fabHide) {
            switch (id) {
                case R.id.rlDrawerContactUs:
                    // SENDTO with a mailto: Uri limits the choice to email apps. The subject and
                    // body below are filled in ahead of time.
                    Intent emailIntent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "support@vaultapp.example", null));
                    emailIntent.putExtra("android.intent.extra.SUBJECT", "Feedback / Suggestion / Issue");
                    // The body starts with the device brand, device name and SDK level, followed
                    // by blank answer lines for the user.
                    emailIntent.putExtra("android.intent.extra.TEXT", "Sent from " + Build.BRAND + "-" + Build.DEVICE + " :" + Build.VERSION.SDK_INT + "\n\nHow many stars gave you to Safe Gallery(v1.9) ?\n\nAns : \n\nDescription :");
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));
                    closeDrawer();
                    return;
                case R.id.rlDrawerPrivacyPolicy:
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl));
                    break;
                case R.id.rlDrawerRateApp:
                    showRateDialog();
                    closeDrawer();
                    return;
                case R.id.rlDrawerSEttings:
                    intent = new Intent(this, VaultSettingActivity.class);
                    break;
                case R.id.rlDrawerShareApp:
                    Intent shareIntent = new Intent();
                    shareIntent.setAction("android.intent.action.SEND");
                    shareIntent.setType("text/plain");
                    // The shared text contains the app name from resources and a store link built
                    // from this package's name.
                    shareIntent.putExtra("android.intent.extra.TEXT", StringUtils.newBuilder("Check out ").append(getResources().getString(R.string.app_name)).append(", free app for hide media. https://play.google.com/store/apps/details?id=").append(getPackageName()).toString());
                    startActivity(Intent.createChooser(shareIntent, "Share " + getResources().getString(R.string.app_name)));
                    closeDrawer();
                    return;
                case R.id.rlDrawerTerms:
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(termsUrl));
                    break;
                case R.id.rlEmpView:
                    showNewFolderDialog();
                    return;
                default:
                    return;
            }
            startActivity(intent);
            closeDrawer();
            return;
        }
        showNewFolderDialog();
    }

    /**
     * Destroys the banner, and clears the static reference only if it still points to this
     * activity's banner. A newer instance that has already stored its own banner keeps it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AdView adView = this.adView;
        if (adView != null) {
            adView.destroy();
        }
        if (InterstitialAdManager.adView == adView) {
            InterstitialAdManager.adView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every item, known or not, returns true.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.id_info:
                AppInfoDialog.show(this);
                break;
            case R.id.id_list_grid:
                // With no folders the mode is not changed or saved; only a toast is shown.
                if (this.folders.size() > 0) {
                    if (this.listMode) {
                        this.listMode = false;
                        // The icon shows the mode the next tap switches to: ic_listview while in
                        // grid mode, and ic_grid while in list mode.
                        this.listGridMenuItem.setIcon(R.drawable.ic_listview);
                    } else {
                        this.listMode = true;
                        this.listGridMenuItem.setIcon(R.drawable.ic_grid);
                    }
                    // The adapter is rebuilt before the mode is saved, so the view and the stored
                    // flag agree once apply runs.
                    refreshLayoutManager();
                    SharedPreferences.Editor edit = this.prefs.prefs.edit();
                    edit.putBoolean("key_layout_manager_helper_bottom", this.listMode);
                    edit.apply();
                    break;
                } else {
                    showToast("There are no items");
                    break;
                }
        }
        return true;
    }

    public final void closeDrawer() {
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Each call uses its own result list. If two loads overlap, whichever finishes last decides
     * the final contents. The list is only changed in onPostExecute, which runs on the main thread
     * where the adapter reads it.
     */
    public void loadFolders() {
        final ArrayList<File> foundFolders = new ArrayList<>();
        new AsyncTask<Void, Void, Void>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                BottomSheetActivity.this.folders.clear();
                BottomSheetActivity.this.folders.addAll(foundFolders);
                BottomSheetActivity.this.adapter.notifyDataSetChanged();
            }

            @Override
            public Void doInBackground(Void... params) {
                foundFolders.clear();
                // Keeps only subdirectories of the active vault directory, in the order listFiles
                // returns them. Plain files at the vault root are skipped.
                File[] listFiles = VaultFileUtils.getActiveVaultDir().listFiles();
                for (File file : listFiles) {
                    if (file.isDirectory()) {
                        foundFolders.add(file);
                    }
                }
                return null;
            }
        }.execute();
    }

    public void refreshLayoutManager() {
        // The adapter is detached and recreated because it takes listMode at construction.
        this.recyclerView.removeAllViews();
        this.recyclerView.removeAllViewsInLayout();
        this.recyclerView.setAdapter(null);
        this.adapter = null;
        if (!this.listMode) {
            // Toggling switches modes back and forth, so the decoration is added once on each
            // switch to the grid and removed on each switch to the list.
            this.recyclerView.setLayoutManager(this.gridLayoutManager);
            this.recyclerView.addItemDecoration(this.itemDecoration);
        } else {
            try {
                this.recyclerView.removeItemDecoration(this.itemDecoration);
            } catch (Throwable unused) {
            }
            this.recyclerView.setLayoutManager(this.linearLayoutManager);
        }
        // The new adapter gets the same folders list and the current listMode.
        this.adapter = new FolderAdapter(this, this, this.folders, this.recyclerView, this.listMode);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 124:
            case 125:
            case 126:
                // For request codes 124-126, a successful result opens the returned folder path,
                // so data must be non-null then. Any other result reloads the folders.
                if (resultCode == RESULT_OK) {
                    String path = data.getData().getPath();
                    startActivity(new Intent(this, InFolderActivity.class).putExtra("PATH", path));
                    break;
                }
                loadFolders();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first. Otherwise the screen returns to
        // MusicPlayerActivity.
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        try {
            // Navigate back to main screen
            startActivity(new Intent(this, MusicPlayerActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        } catch (Throwable th) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        // The menu must contain id_list_grid, because its icon is set right away.
        this.listGridMenuItem = menu.findItem(R.id.id_list_grid);
        // The icon follows the listMode read in onCreate, so it matches the layout that is
        // restored.
        this.listGridMenuItem.setIcon(this.listMode ? R.drawable.ic_grid : R.drawable.ic_listview);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so folders changed from other screens or dialogs
        // show up.
        loadFolders();
    }
}
