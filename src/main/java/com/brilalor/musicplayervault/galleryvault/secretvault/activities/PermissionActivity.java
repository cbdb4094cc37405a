/*
 * Presents a start screen whose button stays disabled until the privacy checkbox is ticked, then
 * asks for storage permission before opening MusicPlayerActivity. Both the button path and the
 * permission-result path end in updateVaultIfNeeded, which either opens the player at once or
 * first moves the "FakeVault" folder under MyApplication.filesDir into the app root path on a
 * background task behind a blocking progress dialog. The inherited exitOnHome flag is set to false
 * before each action that takes the user elsewhere, and onActivityResult sets it back to true.
 * onResume handles a return from the permission flow by reading and clearing the shared
 * permissionRequested flag.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.gallery.handlers.DialogDismissListener;
import app.gallery.handlers.PermissionSettingsListener;
import app.vault.ui.InfoDialog;
import app.vault.ui.StorageAccessActivity;
import app.vault.ui.VaultFileUtils;

import com.sytetia.FontButton;
import com.sytetia.FontTextView;
import com.brilalor.musicplayervault.galleryvault.secretvault.MusicPlayerActivity;
import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import com.brilalor.musicplayervault.galleryvault.secretvault.Utils.MyApplication;

import java.io.File;
import java.util.HashMap;

public final class PermissionActivity extends StorageAccessActivity {
    /**
     * Lazily created map from view id to the view findViewById returned for it, filled by
     * getViewById.
     */
    public HashMap viewCache;
    /**
     * Set to this in onCreate, so VaultUpdateTask can start the player and finish this screen once
     * the move ends.
     */
    public PermissionActivity mActivity;
    public int requestCode = 110;

    /**
     * Runs the folder move off the main thread and then always opens the player, whether or not
     * the move succeeded.
     */
    public final class VaultUpdateTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] params) {
            String fakeVaultPath = new StringBuilder().append(MyApplication.filesDir).append(File.separator).append("FakeVault").toString();
            String rootPath = VaultFileUtils.getAppRootPath();
            // Any Throwable from the move is printed and swallowed, so doInBackground returns null
            // on success and on failure alike and onPostExecute cannot tell them apart.
            try {
                VaultFileUtils.moveFolder(fakeVaultPath, rootPath);
                return null;
            } catch (Throwable th) {
                th.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground, so starting the activity and finishing
            // here happen only after the move has returned or thrown.
            Activity activity = PermissionActivity.this.mActivity;
            activity.startActivity(new Intent(activity, MusicPlayerActivity.class));
            activity.finish();
        }
    }

    // Existing data is updated in the background before the player opens
    public final void updateVaultIfNeeded() {
        // Only the existence of the filesDir directory itself is checked, not of its "FakeVault"
        // subfolder; if filesDir is missing the player opens straight away with no dialog.
        String filesDir = MyApplication.filesDir;
        if (new File(filesDir).exists()) {
            InfoDialog infoDialog = new InfoDialog(this);
            infoDialog.show();
            infoDialog.titleView.setText("Security Update");
            // The dialog cannot be cancelled, and both its buttons are hidden below, so the user
            // has no way to dismiss it while the move runs.
            infoDialog.setCancelable(false);
            infoDialog.messageView.setText("Don't close app white updating. It takes few moments only. Dialog will autometically close after process completed ");
            infoDialog.messageView.setVisibility(View.VISIBLE);
            infoDialog.setCustomView(new ProgressBar(this));
            try {
                infoDialog.cancelButton.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                infoDialog.okButton.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            infoDialog.listener = new DialogDismissListener(infoDialog);
            // The dialog stays up until onPostExecute starts the player and finishes the activity.
            new VaultUpdateTask().execute(new Void[0]);
            return;
        }
        Intent intent = new Intent(PermissionActivity.this, MusicPlayerActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(code, permissions, grantResults);
        if (code == requestCode) {
            boolean granted = true;
            // An empty result array counts as denied, as does any first entry other than
            // PERMISSION_GRANTED.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
            // From Android R upward a denial does nothing here: no settings dialog and no repeat
            // request. Below R a denial leads to one of the two branches below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (granted) {
                    updateVaultIfNeeded();
                }
            } else if (granted) {
                updateVaultIfNeeded();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                exitOnHome = false;
                InfoDialog infoDialog = new InfoDialog(PermissionActivity.this);
                infoDialog.show();
                infoDialog.titleView.setText("Allow access");
                infoDialog.messageView.setText("Safe Gallery need storage access to manage hidden data. without storage access app will not work properly. \nGo to app's settings and allow permission");
                infoDialog.messageView.setVisibility(View.VISIBLE);
                infoDialog.okButton.setText("Settings");
                infoDialog.listener = new PermissionSettingsListener(PermissionActivity.this, infoDialog);
            } else {
                // Otherwise the same request code is used to ask again, so the answer returns to
                // this method.
                exitOnHome = false;
                requestStoragePermission(requestCode);
            }
        }
    }

    /**
     * Looks a view up once and then serves it from viewCache. A null result is cached too, but
     * because get returns null for it, the lookup is simply repeated next time.
     */
    public View getViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        viewCache.put(Integer.valueOf(id), found);
        return found;
    }

    @Override
    public void onActivityResult(int code, int resultCode, Intent data) {
        super.onActivityResult(code, resultCode, data);
        // 501 is the code the privacy policy and terms links use when they open the browser.
        // Returning from any of the three codes sets exitOnHome back to true.
        if (code == 501 || code == 1112 || code == 2296) {
            exitOnHome = true;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mActivity = this;
        setContentView(R.layout.activity_permission);
        ((FontButton) getViewById(R.id.btnStart)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (hasStoragePermission()) {
                    updateVaultIfNeeded();
                } else {
                    PermissionActivity permissionActivity = PermissionActivity.this;
                    permissionActivity.exitOnHome = false;
                    permissionActivity.requestStoragePermission(permissionActivity.requestCode);
                }
            }
        });
        ((CheckBox) getViewById(R.id.chPrivacy)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Ticking the checkbox enables the start button and gives it the btn_s background;
                // unticking disables it and gives it the btnborder background.
                if (isChecked) {
                    Button button = (FontButton) getViewById(R.id.btnStart);
                    button.setEnabled(true);
                    ((FontButton) getViewById(R.id.btnStart)).setBackground(ContextCompat.getDrawable(PermissionActivity.this, R.drawable.btn_s));
                    return;
                }
                Button button2 = (FontButton) getViewById(R.id.btnStart);
                button2.setEnabled(false);
                ((FontButton) getViewById(R.id.btnStart)).setBackground(ContextCompat.getDrawable(PermissionActivity.this, R.drawable.btnborder));
            }
        });
        ((FontTextView) getViewById(R.id.tvPrivacyPolicy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PermissionActivity permissionActivity = PermissionActivity.this;
                permissionActivity.exitOnHome = false;
                // Opens the inherited privacyPolicyUrl in a viewer, clearing exitOnHome first so
                // leaving for the browser does not count as leaving the app.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(PermissionActivity.this.privacyPolicyUrl));
                permissionActivity.startActivityForResult(intent, 501);
            }
        });
        ((FontTextView) getViewById(R.id.tvTermsofCondition)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PermissionActivity permissionActivity = PermissionActivity.this;
                permissionActivity.exitOnHome = false;
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(PermissionActivity.this.termsUrl));
                permissionActivity.startActivityForResult(intent, 501);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // permissionRequested is a shared static flag. It is reset to 0 before the check, so this
        // branch runs once per request even if onResume fires again.
        if (StorageAccessActivity.permissionRequested == 1) {
            StorageAccessActivity.permissionRequested = 0;
            if (hasStoragePermission()) {
                updateVaultIfNeeded();
            } else {
                showToast("Allow permission for storage access");
            }
        }
    }

}
