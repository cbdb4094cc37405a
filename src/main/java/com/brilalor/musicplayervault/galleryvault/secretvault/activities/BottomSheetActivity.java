package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import android.app.Activity;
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.util.StringUtils;
import app.folder.FolderAdapter;
import com.safe.media.gallery.vault.common.AppInfoDialog;
import app.folderchooser.LowRatingDialog;
import app.folderchooser.RatingDialog;
import app.folderchooser.VaultPrefs;
import app.gallery.handlers.ActionClickListener;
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
    public FolderAdapter adapter;
    public ArrayList<File> folders;
    public GridLayoutManager gridLayoutManager;
    public GridSpacingItemDecoration itemDecoration;
    public LinearLayoutManager linearLayoutManager;
    public boolean gridMode = false;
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
    public MenuItem listGridMenuItem;

    public ImageView fabHide;
    public LinearLayout listInFolderLayout;

    public com.google.android.gms.ads.AdView adView;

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
        // The directory setup and share-dir clearing are best effort: any failure is only logged,
        // and onCreate keeps building the screen.
        setSystemBarColors();
        setContentView(R.layout.activity_drawer);
        try {
            VaultFileUtils.initDirectories();
            VaultFileUtils.clearShareDir();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        this.rootLayout = findViewById(R.id.rsr);
        this.navigationView = findViewById(R.id.nav_view);
        this.toolbar = findViewById(R.id.rlToolbar);
        this.recyclerView = findViewById(R.id.rvMainView);
        this.fabHide = findViewById(R.id.fabHide);
        this.listInFolderLayout = findViewById(R.id.llListInFolder);
        this.adView = findViewById(R.id.adView2);

        this.fabHide.setOnClickListener(new ActionClickListener(this));

        prefs.prefs.getBoolean("AlertDialog", false);

        // Set up basic toolbar
        setupToolbarBasic(this.toolbar);

        // Set the title
        setToolbarTitle("Vault");

        this.folders = new ArrayList<>();

        this.gridLayoutManager = new GridLayoutManager(this, 2);
        this.itemDecoration = new GridSpacingItemDecoration(40, 2);
        this.linearLayoutManager = new LinearLayoutManager(this, 1, false);

        // The naming is inverted: gridMode true means the linear layout manager is shown, and
        // false means the two-column grid. The stored flag keeps that same meaning.
        if (!prefs.prefs.getBoolean("key_layout_manager_helper_bottom", false)) {
            this.recyclerView.setLayoutManager(this.gridLayoutManager);
            this.recyclerView.addItemDecoration(this.itemDecoration);
            this.gridMode = false;
        } else {
            this.gridMode = true;
            try {
                // A failure here is only logged, and the linear layout manager is still applied
                // below.
                this.recyclerView.removeItemDecoration(this.itemDecoration);
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
            this.recyclerView.setLayoutManager(this.linearLayoutManager);
        }

        // FolderAdapter receives gridMode when it is built, so any later change of mode has to
        // rebuild the adapter (see refreshLayoutManager).
        this.adapter = new FolderAdapter(this, this, this.folders, this.recyclerView, this.gridMode);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.adapter);

        VaultFileUtils.initDirectories();

        try {
            // The first-launch flag is saved before anything else runs. On the first open,
            // checkPasscodeReturn is skipped, so that visit never counts toward the rating or
            // security counters.
            if (!this.prefs.prefs.getBoolean("key_first_time_open", false)) {
                SharedPreferences.Editor edit7 = this.prefs.prefs.edit();
                edit7.putBoolean("key_first_time_open", true);
                edit7.apply();
                // The security prompt appears only while no SecurityAnswer is stored. The 300 ms
                // delay lets the layout finish first.
                if (this.prefs.prefs.getString("SecurityAnswer", null) == null) {
                    new Handler().postDelayed(new SecuritySetupRunnable(this), 300L);
                }
            } else {
                checkPasscodeReturn();
            }
        } catch (Throwable th3) {
            th3.printStackTrace();
        }

        // The static field keeps a reference to this activity's banner view until onDestroy.
        InterstitialAdManager.adView = this.adView;
        this.adView.setAdListener(new BannerAdListener());
        InterstitialAdManager.adView.loadAd(InterstitialAdManager.adRequest);

        this.drawerLayout = findViewById(R.id.drawer_layout);
        DrawerToggle toggle = new DrawerToggle(this, this, this.drawerLayout, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerToggle = toggle;
        // Register the toggle as a drawer listener
        this.drawerLayout.addDrawerListener(toggle);
        // Sync the toggle's indicator with the current drawer state
        this.drawerToggle.syncState();
        NavigationView view = findViewById(R.id.nav_view);
        this.toolbar.setNavigationIcon(R.drawable.ic_drawer);

        ((ImageView) this.drawerLayout.findViewById(R.id.draawer_back)).setOnClickListener(new DrawerCloseClickListener(this));
        this.rateAppLayout = this.drawerLayout.findViewById(R.id.rlDrawerRateApp);
        this.shareAppLayout = this.drawerLayout.findViewById(R.id.rlDrawerShareApp);
        this.privacyPolicyLayout = this.drawerLayout.findViewById(R.id.rlDrawerPrivacyPolicy);
        this.contactUsLayout = this.drawerLayout.findViewById(R.id.rlDrawerContactUs);
        this.settingsLayout = this.drawerLayout.findViewById(R.id.rlDrawerSEttings);
        this.termsLayout = this.drawerLayout.findViewById(R.id.rlDrawerTerms);
        this.termsLayout.setOnClickListener(this);
        this.rateAppLayout.setOnClickListener(this);
        this.shareAppLayout.setOnClickListener(this);
        this.privacyPolicyLayout.setOnClickListener(this);
        this.contactUsLayout.setOnClickListener(this);
        this.settingsLayout.setOnClickListener(this);
    }

    public static void showSecuritySetupDialog(BottomSheetActivity bottomSheetActivity) {
        InfoDialog infoDialog = new InfoDialog(bottomSheetActivity);
        infoDialog.show();
        infoDialog.setCancelable(false);
        infoDialog.titleView.setText("Security setup");
        infoDialog.messageView.setText("Set your security question, it may help you for password recovery in case you forgot your password.");
        infoDialog.messageView.setVisibility(0);
        infoDialog.okButton.setText("Setup Now");
        infoDialog.cancelButton.setText("Later");
        infoDialog.listener = new SecurityResetCallback(bottomSheetActivity, infoDialog);
    }

    public static void showRenameDialog(BottomSheetActivity bottomSheetActivity, File file) {
        InfoDialog infoDialog = new InfoDialog(bottomSheetActivity);
        infoDialog.show();
        infoDialog.setCancelable(true);
        infoDialog.okButton.setText("Rename");
        View inflate = LayoutInflater.from(bottomSheetActivity).inflate(R.layout.new_folder_layout, null);
        FrameLayout frameLayout = (FrameLayout) infoDialog.findViewById(R.id.flContainer);
        frameLayout.removeAllViews();
        frameLayout.addView(inflate);
        EditText editText = (EditText) frameLayout.findViewById(R.id.etNewFolder);
        infoDialog.titleView.setText("Rename");
        // The field is prefilled with the current name, so an unedited confirm submits the same
        // name.
        editText.setText(file.getName());
        infoDialog.listener = new RenameActionCallback(bottomSheetActivity, file, editText, infoDialog);
    }

    public class UnhideFolderTask extends AsyncTask<Void, String, Void> {
        public File sourceDir;
        public File destDir;
        public ProgressDialog progressDialog;
        public String sourcePath;
        public String destName;

        public UnhideFolderTask(String str, String str2, SecuritySetupRunnable securitySetupRunnable) {
            this.sourcePath = str;
            this.destName = str2;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.sourceDir = new File(this.sourcePath);
            this.progressDialog = new ProgressDialog(BottomSheetActivity.this);
            this.progressDialog.setIndeterminate(false);
            // Style 1 is the horizontal bar, which onProgressUpdate fills as a percentage.
            this.progressDialog.setProgressStyle(1);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setTitle("Unhide");
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog.show();
            this.destDir = new File(this.destName);
            // mkdir creates only the last path segment, so the parent of destName must already
            // exist. The result is not checked.
            if (!this.destDir.exists()) {
                this.destDir.mkdir();
            }
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            // sourceDir must be an existing, readable directory. Otherwise listFiles returns null
            // and the length check throws.
            File[] listFiles = this.sourceDir.listFiles();
            if (listFiles.length > 0) {
                for (int i = 0; i < listFiles.length; i++) {
                    try {
                        // Strip the hidden-file extension from the name
                        String fileName = listFiles[i].getName().contains(".jmv") ? listFiles[i].getName().substring(0, listFiles[i].getName().indexOf(".jmv")) : listFiles[i].getName();
                        String name = listFiles[i].getParentFile().getName();
                        String str = this.destDir.getAbsolutePath() + "/" + name + "/" + fileName;
                        if (!new File(this.destDir.getAbsolutePath() + "/" + name).exists()) {
                            new File(this.destDir.getAbsolutePath() + "/" + name).mkdirs();
                        }
                        String absolutePath = listFiles[i].getAbsolutePath();
                        // Copy the file out of the vault, then delete the hidden original
                        InputStream inputStream = new FileInputStream(absolutePath);
                        OutputStream outputStream = null;
                        try {
                            outputStream = new FileOutputStream(str);
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = inputStream.read(buffer);
                                // read returns -1 at end of stream, which ends the copy.
                                if (read <= 0) {
                                    break;
                                }
                                outputStream.write(buffer, 0, read);
                            }
                            // The hidden original is deleted only after every byte has been
                            // written. If reading or writing throws, the original stays in the
                            // vault.
                            new File(absolutePath).delete();
                            outputStream.close();
                            inputStream.close();
                        } catch (Throwable th) {
                            inputStream.close();
                            // A copy that failed part way is closed and removed; the original stays.
                            if (outputStream != null && new File(absolutePath).exists()) {
                                outputStream.close();
                                new File(str).delete();
                            }
                        }
                        // The published value is the percentage of the folder's files handled so
                        // far, sent as text.
                        publishProgress("" + ((i + 1) * 100) / listFiles.length);
                        // Scanning the copied file makes it visible to other media apps. The
                        // completion callback ignores its result.
                        MediaScannerConnection.scanFile(BottomSheetActivity.this, new String[]{str}, null, new ScanCompletedListener());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void r3) {
            super.onPostExecute(r3);
            // File.delete removes a directory only when it is empty, so the vault folder stays if
            // any file failed to move.
            if (this.sourceDir.listFiles().length >= 0) {
                this.sourceDir.delete();
            }
            BottomSheetActivity.this.loadFolders();
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            Toast.makeText(BottomSheetActivity.this, StringUtils.newBuilder("Folder unhide at \n").append(this.destName).toString(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onProgressUpdate(String... strArr) {
            super.onProgressUpdate(strArr);
            try {
                // Any exception here is logged, and the bar keeps its last value.
                this.progressDialog.setProgress(Integer.parseInt(strArr[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
            @Override
            public void onScanCompleted(String str, Uri uri) {
            }
        }
    }

    public static void showDeleteFolderDialog(BottomSheetActivity bottomSheetActivity, String str) {
        InfoDialog infoDialog = new InfoDialog(bottomSheetActivity);
        infoDialog.show();
        infoDialog.titleView.setText("Delete Folder");
        infoDialog.messageView.setText("This is permanent and cannot be undone.\nDo you want to delete ?");
        // Visibility 0 is View.VISIBLE. The message view is shown only for dialogs that set it.
        infoDialog.messageView.setVisibility(0);
        infoDialog.okButton.setText("Delete");
        infoDialog.listener = new DeleteFolderAction(bottomSheetActivity, str, infoDialog);
    }

    public void showNewFolderDialog() {
        final InfoDialog infoDialog = new InfoDialog(this);
        infoDialog.show();
        infoDialog.setCancelable(false);
        View inflate = LayoutInflater.from(this).inflate(R.layout.new_folder_layout, null);
        final EditText editText = (EditText) inflate.findViewById(R.id.etNewFolder);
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
                // An empty name is rejected with an error on the field.
                if (StringUtils.trimmedLength(editText) > 0) {
                    String obj = editText.getText().toString();
                    boolean z = false;
                    // Duplicates are checked case-insensitively, and only against the folders
                    // currently loaded in memory.
                    Iterator<File> it = BottomSheetActivity.this.folders.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (it.next().getName().equalsIgnoreCase(obj)) {
                            z = true;
                            break;
                        }
                    }
                    if (!z) {
                        File file = new File(VaultFileUtils.getActiveVaultDir().getAbsolutePath(), obj);
                        file.mkdirs();
                        BottomSheetActivity.this.folders.add(file);
                        BottomSheetActivity.this.adapter.notifyDataSetChanged();
                        BottomSheetActivity bottomSheetActivity = BottomSheetActivity.this;
                        // The new entry is appended, so its index is size() - 1.
                        bottomSheetActivity.recyclerView.scrollToPosition(bottomSheetActivity.folders.size() - 1);
                        infoDialog.dismiss();
                        return;
                    }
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

    public final void showAdIfReady() {
        // Nothing happens unless key_ready_to_show is set.
        if (this.prefs.prefs.getBoolean("key_ready_to_show", false)) {
            if (InterstitialAdManager.adLoaded) {
                // After 500 ms the activity may be finishing, so the ad is shown only if it is
                // still alive. key_show_ad is reset even when interstitials are disabled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!BottomSheetActivity.this.isFinishing()) {
                            MyApplication application = MyApplication.getInstance();
                            StorageAccessActivity activity = BottomSheetActivity.this;
                            VaultPrefs prefs = activity.prefs;
                            SharedPreferences.Editor edit = prefs.prefs.edit();
                            edit.putInt("key_show_ad", 0);
                            edit.apply();
                            if (application.interstitialEnabled) {
                                InterstitialAdManager.showAd(activity);
                            }
                        }
                    }
                }, 500L);
            } else {
                // If no interstitial is loaded yet, one is requested, and it is shown only when
                // loading succeeds and the activity is still alive.
                InterstitialAdManager.loadAd(this, new InterstitialAdManager.AdStateListener() {
                    @Override
                    public void onAdStateChanged(boolean z, String str) {
                        if (!z) {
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

    public void onItemClicked(View view, String str) {
        int id = view.getId();
        // The overflow icon opens the folder options dialog. A view with id rvMainView opens the
        // folder at path str. Any other view id does nothing.
        if (id != R.id.ivOverFlow) {
            if (id == R.id.rvMainView) {
                startActivity(new Intent(this, InFolderActivity.class).putExtra("PATH", str));
                return;
            }
            return;
        }
        final File file = new File(str);
        final InfoDialog infoDialog = new InfoDialog(this);
        infoDialog.show();
        View inflate = LayoutInflater.from(this).inflate(R.layout.folder_operation_dialog, null);
        infoDialog.titleView.setText("Folder Option");
        FrameLayout frameLayout = (FrameLayout) infoDialog.findViewById(R.id.flContainer);
        frameLayout.removeAllViews();
        frameLayout.addView(inflate);
        try {
            // Visibility 8 is View.GONE. The options dialog acts through its text rows, not the OK
            // button.
            infoDialog.okButton.setVisibility(8);
        } catch (Exception unused) {
        }
        infoDialog.listener = new BottomSheetCancelAction(this, infoDialog);
        TextView textView = inflate.findViewById(R.id.tvRenameFolder);
        TextView textView2 = inflate.findViewById(R.id.tvDeleteFolder);
        TextView textView3 = inflate.findViewById(R.id.tvUnhideFolder);
        TextView textView4 = inflate.findViewById(R.id.tvSetCoverFolder);
        // The cover option is hidden but still gets a listener.
        textView4.setVisibility(8);
        textView.setOnClickListener(new RenameFolderClickListener(this, infoDialog, file));
        textView2.setOnClickListener(new DeleteFolderClickListener(this, infoDialog, str));
        textView3.setOnClickListener(new UnhideFolderListener(this, infoDialog, str));
        textView4.setOnClickListener(new EmptyClickListener(this));
    }

    public void showRateDialog() {
        try {
            final RatingDialog ratingDialog = new RatingDialog(this);
            if (!isFinishing()) {
                ratingDialog.show();
                try {
                    ratingDialog.thirdButton.setVisibility(8);
                } catch (Throwable unused) {
                }
                ratingDialog.listener = new RatingDialog.Listener() {
                    @Override
                    public void onLater() {
                        // Every outcome resets key_rate_counter to 0, so the prompt cycle in
                        // checkPasscodeReturn starts over.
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
                    public void onRatingSubmitted(float f) {
                        SharedPreferences.Editor edit = BottomSheetActivity.this.prefs.prefs.edit();
                        edit.putInt("key_rate_counter", 0);
                        edit.apply();
                        // Only a full 5-star rating opens the store listing. Lower ratings open
                        // the feedback dialog with the chosen rating preset.
                        if (f == 5.0f) {
                            ratingDialog.dismiss();
                            Activity activity = BottomSheetActivity.this;
                            try {
                                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + activity.getPackageName())));
                            } catch (Exception e) {
                                // This is the fallback to the web listing when no app handles the
                                // market: scheme.
                                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(StringUtils.newBuilder("http://play.google.com/store/apps/details?id=").append(activity.getPackageName()).toString())));
                            }
                            return;
                        }
                        BottomSheetActivity bottomSheetActivity = BottomSheetActivity.this;
                        LowRatingDialog lowRatingDialog = new LowRatingDialog(bottomSheetActivity);
                        lowRatingDialog.show();
                        lowRatingDialog.rb.setRating(f);
                        lowRatingDialog.ratingListener = new FeedbackDialogCallback(bottomSheetActivity, lowRatingDialog);
                        ratingDialog.dismiss();
                    }
                };
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public final void checkPasscodeReturn() {
        String stringExtra = getIntent().getStringExtra("FROM_PASSCODE");
        // This runs only when the activity was launched with FROM_PASSCODE equal to "YES", in any
        // case.
        if (stringExtra != null && stringExtra.equalsIgnoreCase("YES")) {
            // The counter climbs 1..8 on successive returns. The return after it reaches 8 resets
            // it and shows the rate dialog instead of the ad, so the dialog appears on every ninth
            // return.
            if (this.prefs.prefs.getInt("key_rate_counter", 0) == 8) {
                SharedPreferences.Editor edit = this.prefs.prefs.edit();
                edit.putInt("key_rate_counter", 0);
                edit.apply();
                showRateDialog();
                return;
            }
            int i = this.prefs.prefs.getInt("key_rate_counter", 0) + 1;
            SharedPreferences.Editor edit2 = this.prefs.prefs.edit();
            edit2.putInt("key_rate_counter", i);
            edit2.apply();
            if (this.prefs.prefs.getString("SecurityAnswer", null) == null) {
                String stringExtra2 = getIntent().getStringExtra("FROM_PASSCODE");
                if (stringExtra2 == null || !stringExtra2.equalsIgnoreCase("YES")) {
                    return;
                }
                // This counter advances only while no security answer is stored. Once it is 3,
                // every return shows the setup dialog and skips the ad until an answer is saved.
                int i2 = this.prefs.prefs.getInt("key_sequerity_counter", 0);
                if (i2 == 3) {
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
                int i3 = i2 + 1;
                // A stored value above 3 wraps to 0. For example, 4 becomes 5 and is then reset to
                // 0.
                if (i3 > 3) {
                    i3 = 0;
                }
                SharedPreferences.Editor edit3 = this.prefs.prefs.edit();
                edit3.putInt("key_sequerity_counter", i3);
                edit3.apply();
            }
            showAdIfReady();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        int id = view.getId();
        // The hide button and the empty view (rlEmpView) both open the new-folder dialog, and
        // neither closes the drawer.
        if (id != R.id.fabHide) {
            switch (id) {
                case R.id.rlDrawerContactUs:
                    Intent intent2 = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "support@vaultapp.example", null));
                    intent2.putExtra("android.intent.extra.SUBJECT", "Feedback / Suggestion / Issue");
                    // The body carries the device brand, device name and SDK level.
                    intent2.putExtra("android.intent.extra.TEXT", "Sent from " + Build.BRAND + "-" + Build.DEVICE + " :" + Build.VERSION.SDK_INT + "\n\nHow many stars gave you to Safe Gallery(v1.9) ?\n\nAns : \n\nDescription :");
                    startActivity(Intent.createChooser(intent2, "Send email..."));
                    closeDrawer();
                    return;
                case R.id.rlDrawerPrivacyPolicy:
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(privacyPolicyUrl));
                    break;
                case R.id.rlDrawerRateApp:
                    showRateDialog();
                    closeDrawer();
                    return;
                case R.id.rlDrawerSEttings:
                    intent = new Intent(this, VaultSettingActivity.class);
                    break;
                case R.id.rlDrawerShareApp:
                    Intent intent3 = new Intent();
                    intent3.setAction("android.intent.action.SEND");
                    intent3.setType("text/plain");
                    intent3.putExtra("android.intent.extra.TEXT", StringUtils.newBuilder("Check out ").append(getResources().getString(R.string.app_name)).append(", free app for hide media. https://play.google.com/store/apps/details?id=").append(getPackageName()).toString());
                    startActivity(Intent.createChooser(intent3, "Share " + getResources().getString(R.string.app_name)));
                    closeDrawer();
                    return;
                case R.id.rlDrawerTerms:
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(termsUrl));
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
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.id_info:
                AppInfoDialog.show(this);
                break;
            case R.id.id_list_grid:
                // Switching mode is refused while there are no folders, so the stored flag changes
                // only when the list has items.
                if (this.folders.size() > 0) {
                    if (this.gridMode) {
                        this.gridMode = false;
                        this.listGridMenuItem.setIcon(R.drawable.ic_listview);
                    } else {
                        this.gridMode = true;
                        this.listGridMenuItem.setIcon(R.drawable.ic_grid);
                    }
                    refreshLayoutManager();
                    SharedPreferences.Editor edit = this.prefs.prefs.edit();
                    // The new mode is saved under the key onCreate reads, so the layout survives a
                    // restart.
                    edit.putBoolean("key_layout_manager_helper_bottom", this.gridMode);
                    edit.apply();
                    break;
                } else {
                    showToast("There are no items");
                    break;
                }
        }
        // Returning true for every item also consumes ids that are not handled here.
        return true;
    }

    public final void closeDrawer() {
        // 8388611 is Gravity.START, the edge the drawer is attached to. It is used for every
        // drawer call in this class.
        if (this.drawerLayout.isDrawerOpen(8388611)) {
            this.drawerLayout.closeDrawer(8388611);
        }
    }

    public void loadFolders() {
        final ArrayList arrayList = new ArrayList();
        // The scan fills a local list off the main thread, and the swap into folders happens on
        // the main thread. The adapter's list never changes in the middle of a scan.
        new AsyncTask<Void, Void, Void>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onPostExecute(Void r3) {
                super.onPostExecute(r3);
                BottomSheetActivity.this.folders.clear();
                BottomSheetActivity.this.folders.addAll(arrayList);
                BottomSheetActivity.this.adapter.notifyDataSetChanged();
            }

            @Override
            public Void doInBackground(Void... voidArr) {
                arrayList.clear();
                // The active vault directory must exist, or listFiles returns null and the loop
                // throws in the background.
                File[] listFiles = VaultFileUtils.getActiveVaultDir().listFiles();
                for (File file : listFiles) {
                    // Only subdirectories count as folders. Plain files at the top level are
                    // skipped.
                    if (file.isDirectory()) {
                        arrayList.add(file);
                    }
                }
                return null;
            }
        }.execute(new Void[0]);
    }

    public void refreshLayoutManager() {
        // The adapter is detached and recreated because it takes gridMode at construction. The
        // same false-means-grid mapping as in onCreate applies.
        this.recyclerView.removeAllViews();
        this.recyclerView.removeAllViewsInLayout();
        this.recyclerView.setAdapter(null);
        this.adapter = null;
        if (!this.gridMode) {
            this.recyclerView.setLayoutManager(this.gridLayoutManager);
            this.recyclerView.addItemDecoration(this.itemDecoration);
        } else {
            try {
                this.recyclerView.removeItemDecoration(this.itemDecoration);
            } catch (Throwable unused) {
            }
            this.recyclerView.setLayoutManager(this.linearLayoutManager);
        }
        this.adapter = new FolderAdapter(this, this, this.folders, this.recyclerView, this.gridMode);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 124:
            case 125:
            case 126:
                // -1 is RESULT_OK. For request codes 124-126, a successful result opens the
                // returned folder path, so data must be non-null then. Any other result reloads
                // the folders.
                if (resultCode == -1) {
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
        // An open drawer is only closed, and the activity stays.
        if (this.drawerLayout.isDrawerOpen(8388611)) {
            this.drawerLayout.closeDrawer(8388611);
            return;
        }
        // Even if the start throws, the activity still finishes.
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
        this.listGridMenuItem = menu.findItem(R.id.id_list_grid);
        // The icon follows the gridMode read in onCreate, so it matches the layout that is
        // restored.
        this.listGridMenuItem.setIcon(this.gridMode ? R.drawable.ic_grid : R.drawable.ic_listview);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Folders are reloaded on every resume, so changes made in other screens show up on
        // return.
        loadFolders();
    }
}
