package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import android.app.Activity;
import android.content.Intent;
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

/**
 * Entry screen that keeps the player behind storage access. The start button only works after the
 * privacy box is checked.
 */
public final class PermissionActivity extends StorageAccessActivity {
    public HashMap _$_findViewCache;
    public PermissionActivity mActivity;
    public int requestCode = 110;

    /**
     * Static bridge that lets the click listener in onCreate reach updateVaultIfNeeded. It adds no
     * logic of its own.
     */
    public static final void access$updateVaultIfNeeded(PermissionActivity permissionActivity) {
        permissionActivity.updateVaultIfNeeded();
    }

    /**
     * Moves the "FakeVault" folder from the app files directory to getAppRootPath, then opens the
     * player. A failed move is only printed, so the player still opens.
     */
    public final class VaultUpdateTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] params) {
            String str = new StringBuilder().append(MyApplication.filesDir).append(File.separator).append("FakeVault").toString();
            String str2 = VaultFileUtils.getAppRootPath();
            try {
                VaultFileUtils.moveFolder(str, str2);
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
            // Relies on mActivity, which onCreate sets, so this task must not run before onCreate.
            Activity activity = PermissionActivity.this.mActivity;
            activity.startActivity(new Intent(activity, MusicPlayerActivity.class));
            activity.finish();
        }
    }

    // Existing data is updated in the background before the player opens
    public final void updateVaultIfNeeded() {
        String filesDir = MyApplication.filesDir;
        // The update path runs only if the files directory exists. Otherwise the player opens at
        // once and this screen finishes.
        Boolean valueOf = new File(filesDir).exists();
        if (true == valueOf) {
            InfoDialog infoDialog = new InfoDialog(this);
            infoDialog.show();
            infoDialog.titleView.setText("Security Update");
            // The dialog cannot be cancelled. The buttons are hidden in separate try blocks so
            // that one missing button does not stop the rest of the setup.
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
            // From here on the task drives what happens next. This method returns without starting
            // the player itself.
            new VaultUpdateTask().execute(new Void[0]);
            return;
        }
        Intent intent = new Intent(PermissionActivity.this, MusicPlayerActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int i2, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i2, strArr, iArr);
        if (i2 == requestCode) {
            boolean z = true;
            // An empty result array counts as denied, as does any first entry other than 0
            // (PERMISSION_GRANTED).
            if (iArr.length == 0 || iArr[0] != 0) {
                z = false;
            }
            // On R and above, a denial gets no dialog and no new prompt here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (z) {
                    updateVaultIfNeeded();
                }
            } else if (z) {
                updateVaultIfNeeded();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                // exitOnHome is cleared before every path that takes the user away from this
                // screen.
                exitOnHome = false;
                InfoDialog infoDialog = new InfoDialog(PermissionActivity.this);
                infoDialog.show();
                infoDialog.titleView.setText("Allow access");
                infoDialog.messageView.setText("Safe Gallery need storage access to manage hidden data. without storage access app will not work properly. \nGo to app's settings and allow permission");
                infoDialog.messageView.setVisibility(View.VISIBLE);
                infoDialog.okButton.setText("Settings");
                infoDialog.listener = new PermissionSettingsListener(PermissionActivity.this, infoDialog);
            } else {
                exitOnHome = false;
                requestStoragePermission(requestCode);
            }
        }
    }

    /**
     * Caches views by id. A null lookup is not reused: it is searched again on every call.
     */
    public View _$_findCachedViewById(int i2) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(Integer.valueOf(i2));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i2);
        _$_findViewCache.put(Integer.valueOf(i2), findViewById);
        return findViewById;
    }

    @Override
    public void onActivityResult(int i2, int i3, Intent intent) {
        super.onActivityResult(i2, i3, intent);
        // Returning from these request codes sets exitOnHome back. 501 is the code both link
        // clicks use.
        if (i2 == 501 || i2 == 1112 || i2 == 2296) {
            exitOnHome = true;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mActivity = this;
        setContentView(R.layout.activity_permission);
        ((FontButton) _$_findCachedViewById(R.id.btnStart)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // If permission is already granted, the prompt is skipped.
                if (hasStoragePermission()) {
                    access$updateVaultIfNeeded(PermissionActivity.this);
                } else {
                    PermissionActivity permissionActivity = PermissionActivity.this;
                    permissionActivity.exitOnHome = false;
                    permissionActivity.requestStoragePermission(permissionActivity.requestCode);
                }
            }
        });
        ((CheckBox) _$_findCachedViewById(R.id.chPrivacy)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                // Enabled state and background change together, so the button's look always
                // matches whether it can be pressed.
                if (z) {
                    Button button = (FontButton) _$_findCachedViewById(R.id.btnStart);
                    button.setEnabled(true);
                    ((FontButton) _$_findCachedViewById(R.id.btnStart)).setBackground(ContextCompat.getDrawable(PermissionActivity.this, R.drawable.btn_s));
                    return;
                }
                Button button2 = (FontButton) _$_findCachedViewById(R.id.btnStart);
                button2.setEnabled(false);
                ((FontButton) _$_findCachedViewById(R.id.btnStart)).setBackground(ContextCompat.getDrawable(PermissionActivity.this, R.drawable.btnborder));
            }
        });
        ((FontTextView) _$_findCachedViewById(R.id.tvPrivacyPolicy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PermissionActivity permissionActivity = PermissionActivity.this;
                permissionActivity.exitOnHome = false;
                // Request code 501 is what makes onActivityResult restore exitOnHome when the user
                // comes back.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(PermissionActivity.this.privacyPolicyUrl));
                permissionActivity.startActivityForResult(intent, 501);
            }
        });
        ((FontTextView) _$_findCachedViewById(R.id.tvTermsofCondition)).setOnClickListener(new View.OnClickListener() {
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
        // permissionRequested works as a one-shot static flag. It is reset before the check, so
        // this runs once per request.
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
