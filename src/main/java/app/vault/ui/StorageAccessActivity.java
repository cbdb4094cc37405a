/*
 * A shared base for the app's screens. onCreate loads the VaultPrefs instance into prefs, so
 * subclasses must call super.onCreate before they use it. Storage access is checked and requested
 * according to the Android version, and subclasses fill in the onStorageAccessGranted hook. The
 * toolbar helpers set up the action bar, and the remaining methods are small UI shortcuts.
 */
package app.vault.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import app.folderchooser.VaultPrefs;

import com.google.android.material.snackbar.Snackbar;

/**
 * Base of the app's screens: the one VaultPrefs, toolbar helpers, toasts and the storage access
 * check and request.
 */
public class StorageAccessActivity extends AppCompatActivity {
    /**
     * Set to 1 before the user is sent to a settings screen; PermissionActivity checks it again on
     * return.
     */
    public static int permissionRequested = 0;
    public VaultPrefs prefs;
    /**
     * While true, leaving the app with Home closes it; cleared before a deliberate trip out.
     */
    public boolean exitOnHome = true;
    public String privacyPolicyUrl = "https://vaultapp.example/privacy-policy";
    public String termsUrl = "https://vaultapp.example/terms";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = VaultPrefs.getInstance(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // finishAffinity closes this activity and every one below it in the task, so pressing Home
        // ends the whole app rather than sending it to the background.
        if (exitOnHome) {
            finishAffinity();
        }
    }

    // Storage access: all-files access from Android 11, the storage permissions before.
    public boolean hasStoragePermission() {
        // On Android 11 and later only all-files access counts. Before that, the write permission
        // alone decides, and the read permission is not checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestStoragePermission(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The flag is raised before the user leaves, so the returning screen can tell a
            // settings trip happened. This path uses the fixed request code 2296; requestCode is
            // used only for the runtime dialog below.
            permissionRequested = 1;
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + getPackageName())), 2296);
            return;
        }
        // Asks for write and read together; the answer arrives in onRequestPermissionsResult with
        // requestCode.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }

    // Called once storage access is granted; screens that wait for it override this.
    public void onStorageAccessGranted() {
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showSnackbar(View anchor, String message) {
        Snackbar.make(anchor, message, Snackbar.LENGTH_SHORT).show();
    }

    // White title with the up arrow; the screens handle android.R.id.home themselves.
    public void setupToolbar(Toolbar toolbar) {
        // The basic setup must run first: it installs the toolbar as the action bar, and without
        // that getSupportActionBar below returns null.
        setupToolbarBasic(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    public void setupToolbarBasic(Toolbar toolbar) {
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
    }

    public void setToolbarTitle(String title) {
        // Does nothing when no action bar is installed yet.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void setSystemBarColors() {
        getWindow().setStatusBarColor(getResources().getColor(com.brilalor.musicplayervault.galleryvault.secretvault.R.color.colorPrimaryDark));
    }
}
