package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.folderchooser.RatingDialog;
import app.folderchooser.FolderChooser;
import app.folderchooser.VaultPrefs;
import app.gallery.handlers.RecoveryEmailListener;
import app.gallery.handlers.ShowAdListener;
import app.gallery.handlers.RatingListener;
import app.gallery.handlers.ChangePasscodeAction;
import app.gallery.handlers.ChangeFakePasscodeAction;
import app.gallery.handlers.CreateFakePasscodeAction;
import app.vault.ui.InfoDialog;
import app.vault.ui.StorageAccessActivity;
import app.vault.ui.VaultFileUtils;
import app.fingerprint.auth.FingerprintAuthenticator;
import app.fingerprint.auth.FingerprintListener;
import app.vault.ads.BannerAdListener;
import app.vault.ads.InterstitialAdManager;

import com.google.android.gms.ads.AdView;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.FeedbackActivity;
import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import com.brilalor.musicplayervault.galleryvault.secretvault.Utils.MyApplication;

/**
 * Settings screen for the vault. Labels and the fingerprint switch are read from prefs only in
 * onCreate, so a change made elsewhere shows up only after this activity is recreated.
 */
public class VaultSettingActivity extends StorageAccessActivity implements View.OnClickListener, FingerprintListener {
    public AdView adView;
    public Switch fingerprintSwitch;
    public RelativeLayout securityQuestionLayout;
    public RelativeLayout recoveryEmailLayout;
    public RelativeLayout rateUsLayout;
    public RelativeLayout shareUsLayout;
    public RelativeLayout privacyPolicyLayout;
    public RelativeLayout changePasscodeLayout;
    public RelativeLayout fingerprintLayout;
    public RelativeLayout changeFakePasscodeLayout;
    public TextView fakePasscodeTitle;
    public TextView securityQuestionTitle;
    public TextView unhideMediaPathText;
    public VaultPrefs vaultPrefs;
    public RelativeLayout aboutUsLayout;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vault_setting);
        this.vaultPrefs = VaultPrefs.getInstance(this);
        this.adView = (AdView) findViewById(R.id.adView1);

        this.unhideMediaPathText = (TextView) findViewById(R.id.tvUnhideMediaPaths);
        this.fingerprintSwitch = (Switch) findViewById(R.id.switchfingure);
        this.fingerprintLayout = (RelativeLayout) findViewById(R.id.rlFingure);
        this.toolbar = (Toolbar) findViewById(R.id.settingsToolbar);
        this.changePasscodeLayout = (RelativeLayout) findViewById(R.id.rlChangePasscode);
        this.changeFakePasscodeLayout = (RelativeLayout) findViewById(R.id.rlChangeFakePasscode);
        this.securityQuestionLayout = (RelativeLayout) findViewById(R.id.rlSequrityQuestion);
        this.rateUsLayout = (RelativeLayout) findViewById(R.id.rlRateUs);
        this.shareUsLayout = (RelativeLayout) findViewById(R.id.rlShareUs);
        this.aboutUsLayout = (RelativeLayout) findViewById(R.id.rlAboutUs);
        this.privacyPolicyLayout = (RelativeLayout) findViewById(R.id.rlPrivacyPolicy);
        this.recoveryEmailLayout = (RelativeLayout) findViewById(R.id.rlRecoveryEmail);
        this.fakePasscodeTitle = (TextView) findViewById(R.id.tvChangeFakepPasscodeone);
        this.securityQuestionTitle = (TextView) findViewById(R.id.tvSequrityQuestionone);
        findViewById(R.id.rltc).setOnClickListener(this);
        // The same null test picks between the create and change dialogs in onClick, so the title
        // and the action always agree.
        if (this.vaultPrefs.prefs.getString("FakePasscode", null) == null) {
            this.fakePasscodeTitle.setText("Create Fake Passcode");
        } else {
            this.fakePasscodeTitle.setText("Change Fake Passcode");
        }
        // A value of -1 means no question is set. A missing key reads as 0, so a fresh install
        // shows "Change".
        if (this.vaultPrefs.prefs.getInt("SecurityQuestionNumber", 0) == -1) {
            this.securityQuestionTitle.setText("Add Security Question");
        } else {
            this.securityQuestionTitle.setText("Change Security Question");
        }
        this.fingerprintSwitch.setChecked(this.vaultPrefs.prefs.getBoolean("useFingerPrint", false));
        // Selected state is set before the text so the path view starts out selected.
        this.unhideMediaPathText.setSelected(true);
        this.unhideMediaPathText.setText(VaultFileUtils.dataDir.getAbsolutePath());
        ((TextView) findViewById(R.id.tvhideMediaPaths)).setText(VaultFileUtils.getActiveVaultDir().getAbsolutePath());
        setupToolbar(this.toolbar);
        setToolbarTitle(getString(R.string.vault_settings));
        this.fingerprintLayout.setOnClickListener(this);
        this.changePasscodeLayout.setOnClickListener(this);
        this.changeFakePasscodeLayout.setOnClickListener(this);
        this.securityQuestionLayout.setOnClickListener(this);
        this.rateUsLayout.setOnClickListener(this);
        this.shareUsLayout.setOnClickListener(this);
        this.aboutUsLayout.setOnClickListener(this);
        this.privacyPolicyLayout.setOnClickListener(this);
        this.recoveryEmailLayout.setOnClickListener(this);
        findViewById(R.id.rlHideMediaPath).setOnClickListener(this);
        findViewById(R.id.rlFb).setOnClickListener(this);
        // Below API 23 the row is hidden for every maker, since FingerprintManager only exists
        // from API 23. The manufacturer test adds no extra case.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") && Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT < 23) {
            this.fingerprintLayout.setVisibility(View.GONE);
        }

        // Any ad failure only prints a stack trace, so the settings screen still opens without
        // ads.
        try {

            // Attach the banner and load it
            (InterstitialAdManager.bannerAdView = this.adView).setAdListener(new BannerAdListener());
            InterstitialAdManager.bannerAdView.loadAd(InterstitialAdManager.adRequest);

            InterstitialAdManager.loadAd(this, new ShowAdListener(this));

        } catch (Throwable th) {
            th.printStackTrace();
        }
        // With the flag set, this whole block is hidden, along with the rows inside it.
        if (MyApplication.isFeatureHidden) {
            findViewById(R.id.iiHidethis).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tvAppVersion)).setText("App Version : v1.9");
        findViewById(R.id.rlAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FolderChooser.showReadCarefullyDialog(VaultSettingActivity.this);
            }
        });
    }

    /**
     * Nothing here depends on storage access, so the grant needs no handling.
     */
    @Override
    public void onStorageAccessGranted() {
    }

    @Override
    public void onClick(View view) {
        // Only cases that break assign this; every case that returns has already shown its own
        // dialog or activity.
        Intent intent;
        switch (view.getId()) {
            case R.id.rlChangeFakePasscode:
                // Both fake-passcode dialogs reuse the change_passcode layout with only the labels
                // changed. The create path keeps the layout's default label for the
                // current-passcode field.
                if (this.vaultPrefs.prefs.getString("FakePasscode", null) == null) {
                    InfoDialog infoDialog = new InfoDialog(this);
                    infoDialog.show();
                    infoDialog.titleView.setText("Create Fake Passcode");
                    View inflate = LayoutInflater.from(this).inflate(R.layout.change_passcode, null);
                    infoDialog.setCustomView(inflate);
                    EditText editText = (EditText) inflate.findViewById(R.id.edtPassCode);
                    EditText editText2 = (EditText) inflate.findViewById(R.id.edtConfirmPassCode);
                    TextView textView = (TextView) inflate.findViewById(R.id.tvNewPasscode);
                    TextView textView2 = (TextView) inflate.findViewById(R.id.tvConfirmpasscode);
                    EditText editText3 = (EditText) inflate.findViewById(R.id.edtCurrentPasscode);
                    TextView textView3 = (TextView) inflate.findViewById(R.id.tvCurrentPasscode);
                    textView.setText("Enter  Fake Passcode");
                    textView2.setText("Re-Enter  Fake Passcode");
                    infoDialog.okButton.setText("Save");
                    // The current-passcode field is passed even in create mode; the action object
                    // decides what to do with it.
                    infoDialog.listener = new CreateFakePasscodeAction(this, editText3, editText, editText2, infoDialog);
                    return;
                }
                InfoDialog infoDialog2 = new InfoDialog(this);
                infoDialog2.show();
                infoDialog2.titleView.setText("Change Fake Passcode");
                View inflate2 = LayoutInflater.from(this).inflate(R.layout.change_passcode, null);
                infoDialog2.setCustomView(inflate2);
                EditText editText4 = (EditText) inflate2.findViewById(R.id.edtPassCode);
                EditText editText5 = (EditText) inflate2.findViewById(R.id.edtConfirmPassCode);
                TextView textView4 = (TextView) inflate2.findViewById(R.id.tvNewPasscode);
                TextView textView5 = (TextView) inflate2.findViewById(R.id.tvConfirmpasscode);
                EditText editText6 = (EditText) inflate2.findViewById(R.id.edtCurrentPasscode);
                ((TextView) inflate2.findViewById(R.id.tvCurrentPasscode)).setText("Enter old fake passcode");
                textView4.setText("Enter New Fake Passcode");
                textView5.setText("Re-Enter New Fake Passcode");
                infoDialog2.okButton.setText("Save");
                infoDialog2.listener = new ChangeFakePasscodeAction(this, editText6, editText4, editText5, infoDialog2);
                return;
            case R.id.rlChangePasscode:
                InfoDialog infoDialog3 = new InfoDialog(this);
                infoDialog3.show();
                infoDialog3.titleView.setText("Change Passcode");
                View inflate3 = LayoutInflater.from(this).inflate(R.layout.change_passcode, null);
                infoDialog3.setCustomView(inflate3);
                EditText editText7 = (EditText) inflate3.findViewById(R.id.edtPassCode);
                EditText editText8 = (EditText) inflate3.findViewById(R.id.edtConfirmPassCode);
                EditText editText9 = (EditText) inflate3.findViewById(R.id.edtCurrentPasscode);
                TextView textView6 = (TextView) inflate3.findViewById(R.id.tvCurrentPasscode);
                infoDialog3.okButton.setText("Save");
                // The real-passcode dialog keeps every label from the layout and sets only the
                // button text.
                infoDialog3.listener = new ChangePasscodeAction(this, editText9, editText7, editText8, infoDialog3);
                return;
            case R.id.rlFb:
                intent = new Intent(this, FeedbackActivity.class).putExtra("FROM_SETTINGS", true);
                break;
            case R.id.rlFingure:
                // Readiness is checked again on every tap. If no fingerprint is available, the
                // pref is forced to false even when it was on.
                if (FingerprintAuthenticator.create(this, this).isFingerprintReady(this)) {
                    if (this.fingerprintSwitch.isChecked()) {
                        this.fingerprintSwitch.setChecked(false);
                        // apply() writes asynchronously; the switch is updated first, so the UI
                        // does not wait for the write.
                        SharedPreferences.Editor edit = this.vaultPrefs.prefs.edit();
                        edit.putBoolean("useFingerPrint", false);
                        edit.apply();
                    } else {
                        this.fingerprintSwitch.setChecked(true);
                        SharedPreferences.Editor edit2 = this.vaultPrefs.prefs.edit();
                        edit2.putBoolean("useFingerPrint", true);
                        edit2.apply();
                    }
                } else {
                    // The pref and the switch are both turned off.
                    this.fingerprintSwitch.setChecked(false);
                    SharedPreferences.Editor edit3 = this.vaultPrefs.prefs.edit();
                    edit3.putBoolean("useFingerPrint", false);
                    edit3.apply();
                    InfoDialog infoDialog4 = new InfoDialog(this);
                    infoDialog4.show();
                    infoDialog4.titleView.setText("No Registered FingerPrint Found");
                    infoDialog4.messageView.setText("Register first from Settings");
                    infoDialog4.messageView.setVisibility(0);
                    infoDialog4.okButton.setText("Settings");
                    final InfoDialog infoDialog5 = infoDialog4;
                    infoDialog4.listener = new InfoDialog.OnDialogButtonListener() {
                        @Override
                        public void onCancel() {
                            infoDialog5.dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            // This opens the general system settings screen, not a
                            // fingerprint-specific one.
                            VaultSettingActivity.this.startActivity(new Intent("android.settings.SETTINGS"));
                            infoDialog5.dismiss();
                        }
                    };
                }
                return;
            case R.id.rlHideMediaPath:
                InfoDialog infoDialog6 = new InfoDialog(this);
                infoDialog6.show();
                infoDialog6.titleView.setText("Vault Location");
                // getActiveVaultDir is read again on each tap, so the dialog shows the current
                // location, not the one from onCreate.
                Spanned fromHtml = Html.fromHtml("Your hidden files are store at :<br><br><b>" + VaultFileUtils.getActiveVaultDir() + "</b><br><br>Don't delete this folder");
                infoDialog6.messageView.setVisibility(View.VISIBLE);
                infoDialog6.messageView.setText(fromHtml);
                // Single-button dialog: both callbacks just dismiss it.
                infoDialog6.hideCancelButton();
                infoDialog6.okButton.setText("GOT IT");
                final InfoDialog infoDialog7 = infoDialog6;
                infoDialog6.listener = new InfoDialog.OnDialogButtonListener() {
                    @Override
                    public void onCancel() {
                        infoDialog7.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        infoDialog7.dismiss();
                    }
                };
                return;
            case R.id.rlPrivacyPolicy:
                // privacyPolicyUrl and termsUrl are not declared in this class; they come from the
                // superclass.
                intent = new Intent("android.intent.action.VIEW", Uri.parse(privacyPolicyUrl));
                break;
            case R.id.rlRateUs:
                try {
                    RatingDialog ratingDialog = new RatingDialog(this);
                    // A dialog is not shown once the activity is finishing, which avoids attaching
                    // a window to a dying activity.
                    if (!isFinishing()) {
                        ratingDialog.show();
                        // Hiding the third button has its own try, so a failure there still lets
                        // the listener be attached below.
                        try {
                            ratingDialog.thirdButton.setVisibility(View.GONE);
                        } catch (Throwable unused) {

                        }
                        // The listener is set after show(), as with every dialog in this class.
                        ratingDialog.listener = new RatingListener(this, ratingDialog);
                        return;
                    }
                    return;
                } catch (Throwable th) {
                    th.printStackTrace();
                    return;
                }
            case R.id.rlRecoveryEmail:
                InfoDialog infoDialog8 = new InfoDialog(this);
                infoDialog8.show();
                infoDialog8.titleView.setText("Change recovery email");
                View inflate4 = LayoutInflater.from(this).inflate(R.layout.change_recovery_email, null);
                infoDialog8.setCustomView(inflate4);
                EditText editText10 = (EditText) inflate4.findViewById(R.id.edtPassCodeRecovery);
                EditText editText11 = (EditText) inflate4.findViewById(R.id.edtRecoveryMail);
                // Any saved recovery email is prefilled; when none is stored the field keeps its
                // layout default.
                if (this.vaultPrefs.prefs.getString("recovery_email", null) != null) {
                    editText11.setText(this.vaultPrefs.prefs.getString("recovery_email", null));
                }
                infoDialog8.okButton.setText("Save");
                infoDialog8.listener = new RecoveryEmailListener(this, editText10, editText11, infoDialog8);
                return;
            case R.id.rlSequrityQuestion:
                intent = new Intent(this, SecurityQuestionActivity.class).putExtra("FromSetting", true);
                break;
            case R.id.rlShareUs:
                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.SEND");
                intent2.setType("text/plain");
                // The store link is built from the running package name, so it follows the build's
                // application id.
                intent2.putExtra("android.intent.extra.TEXT", "Check out " + getResources().getString(R.string.app_name) + ", free app for hide media. https://play.google.com/store/apps/details?id=" + getPackageName());
                intent = Intent.createChooser(intent2, "Share " + getResources().getString(R.string.app_name));
                break;
            case R.id.rltc:
                // This is the only launch that asks for a result, but onActivityResult ignores
                // code 501.
                startActivityForResult(new Intent("android.intent.action.VIEW", Uri.parse(termsUrl)), 501);
                return;
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Request code 123 finishes this screen and starts a fresh copy. onResume does nothing, so
        // relaunching is the only way the titles and switch re-read prefs. Other codes, including
        // 501 from the terms link, are ignored here.
        if (i == 123) {
            finish();
            startActivity(new Intent(getApplicationContext(), VaultSettingActivity.class).addFlags(65536).addFlags(1073741824));
        }
    }

    /**
     * Only fingerprint readiness is queried in this class, so the authentication callbacks have
     * nothing to do.
     */
    @Override
    public void onMessage(int i, String str) {
    }

    @Override
    public void onHardwareUnavailable() {
    }

    @Override
    public void onSucceeded(FingerprintManager.CryptoObject cryptoObject) {
    }

    @Override
    public void onNoFingerprintsEnrolled() {
    }

    @Override
    public void onSdkUnsupported() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a layout without the banner view; otherwise the ad view is
        // released when the screen goes away, and the static field lets go of it.
        AdView bannerView = this.adView;
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (InterstitialAdManager.bannerAdView == bannerView) {
            InterstitialAdManager.bannerAdView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // This menu id acts as back navigation; the superclass still receives every item
        // afterwards.
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same null guard as in onDestroy, applied each time the screen is paused.
        AdView bannerView = this.adView;
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
