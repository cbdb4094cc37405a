/*
 * Builds the vault settings screen. onCreate binds each row and labels the fake passcode and
 * security question rows from stored preferences. It also mirrors the fingerprint preference in a
 * switch, shows the data and active vault paths, and loads a banner and an interstitial ad. A
 * single onClick dispatches on the clicked view's id: rows that need input open an InfoDialog
 * whose listener object receives the typed fields and does the saving, while navigation rows
 * assign intent and fall through to one startActivity call. The banner view is shared through a
 * static field of InterstitialAdManager, which onPause pauses and onDestroy destroys and clears.
 */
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
 * Implements FingerprintListener only so it can be passed to FingerprintAuthenticator.create
 * during the readiness check in onClick; every callback it receives is empty.
 */
public class VaultSettingActivity extends StorageAccessActivity implements View.OnClickListener, FingerprintListener {
    /**
     * Banner from adView1; onCreate also stores it in InterstitialAdManager.bannerAdView, and
     * onPause and onDestroy pause and destroy it.
     */
    public AdView adView;
    /**
     * The click listener sits on the rlFingure row, and onClick keeps this switch and the
     * useFingerPrint preference in step.
     */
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
    /**
     * Its prefs field is read and written directly here under the keys FakePasscode,
     * SecurityQuestionNumber, useFingerPrint and recovery_email.
     */
    public VaultPrefs vaultPrefs;
    public RelativeLayout aboutUsLayout;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vault_setting);
        // Prefs must be fetched before the labels below are chosen from them.
        this.vaultPrefs = VaultPrefs.getInstance(this);
        this.adView = findViewById(R.id.adView1);

        this.unhideMediaPathText = findViewById(R.id.tvUnhideMediaPaths);
        this.fingerprintSwitch = findViewById(R.id.switchfingure);
        this.fingerprintLayout = findViewById(R.id.rlFingure);
        this.toolbar = findViewById(R.id.settingsToolbar);
        this.changePasscodeLayout = findViewById(R.id.rlChangePasscode);
        this.changeFakePasscodeLayout = findViewById(R.id.rlChangeFakePasscode);
        this.securityQuestionLayout = findViewById(R.id.rlSequrityQuestion);
        this.rateUsLayout = findViewById(R.id.rlRateUs);
        this.shareUsLayout = findViewById(R.id.rlShareUs);
        this.aboutUsLayout = findViewById(R.id.rlAboutUs);
        this.privacyPolicyLayout = findViewById(R.id.rlPrivacyPolicy);
        this.recoveryEmailLayout = findViewById(R.id.rlRecoveryEmail);
        this.fakePasscodeTitle = findViewById(R.id.tvChangeFakepPasscodeone);
        this.securityQuestionTitle = findViewById(R.id.tvSequrityQuestionone);
        findViewById(R.id.rltc).setOnClickListener(this);
        // A missing FakePasscode key means none has been set, so the row offers creation; onClick
        // uses the same null test to choose which dialog to open.
        if (this.vaultPrefs.prefs.getString("FakePasscode", null) == null) {
            this.fakePasscodeTitle.setText("Create Fake Passcode");
        } else {
            this.fakePasscodeTitle.setText("Change Fake Passcode");
        }
        // Only an explicit -1 means no question is stored; a missing key reads as 0 and therefore
        // shows Change Security Question.
        if (this.vaultPrefs.prefs.getInt("SecurityQuestionNumber", 0) == -1) {
            this.securityQuestionTitle.setText("Add Security Question");
        } else {
            this.securityQuestionTitle.setText("Change Security Question");
        }
        // The switch starts from the stored flag and defaults to off when the key is absent.
        this.fingerprintSwitch.setChecked(this.vaultPrefs.prefs.getBoolean("useFingerPrint", false));
        this.unhideMediaPathText.setSelected(true);
        // The two path labels show the data directory and the active vault directory, both as
        // absolute paths from VaultFileUtils.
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
        // Fingerprint APIs start at Android M (API 23), so below that level the row is hidden
        // whatever Build.MANUFACTURER reports.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") && Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.fingerprintLayout.setVisibility(View.GONE);
        }

        // The banner is stored in InterstitialAdManager's static field before it loads, which is
        // why onDestroy compares and clears that field. Any Throwable from the ad calls is printed
        // and the screen still finishes building.
        try {

            // Attach the banner and load it
            (InterstitialAdManager.bannerAdView = this.adView).setAdListener(new BannerAdListener());
            InterstitialAdManager.bannerAdView.loadAd(InterstitialAdManager.adRequest);

            InterstitialAdManager.loadAd(this, new ShowAdListener(this));

        } catch (Throwable th) {
            th.printStackTrace();
        }
        // When MyApplication.isFeatureHidden is set, the iiHidethis section is removed from the
        // layout.
        if (MyApplication.isFeatureHidden) {
            findViewById(R.id.iiHidethis).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tvAppVersion)).setText("App Version : v1.9");
        // rlAction gets its own anonymous listener instead of going through onClick, and opens the
        // FolderChooser read-carefully dialog with this activity as context.
        findViewById(R.id.rlAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FolderChooser.showReadCarefullyDialog(VaultSettingActivity.this);
            }
        });
    }

    /**
     * Required by StorageAccessActivity; this screen takes no action once access is granted.
     */
    @Override
    public void onStorageAccessGranted() {
    }

    /**
     * Each case either shows and configures a dialog and returns, or assigns intent and breaks to
     * the single startActivity at the end; ids not listed reach default and do nothing. Every
     * dialog is shown before its title, buttons or custom view are set. The save work lives in the
     * listener assigned last, which receives the EditText fields directly.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rlChangeFakePasscode:
                // A null FakePasscode opens the create variant and returns; otherwise execution
                // continues to the change variant below.
                if (this.vaultPrefs.prefs.getString("FakePasscode", null) == null) {
                    InfoDialog createFakeDialog = new InfoDialog(this);
                    createFakeDialog.show();
                    createFakeDialog.titleView.setText("Create Fake Passcode");
                    // The change_passcode layout is reused for all three passcode dialogs, with
                    // only the labels changed. Here the current passcode field is still handed to
                    // CreateFakePasscodeAction along with the two new-passcode fields.
                    View createFakeView = LayoutInflater.from(this).inflate(R.layout.change_passcode, null);
                    createFakeDialog.setCustomView(createFakeView);
                    EditText fakePasscodeInput = createFakeView.findViewById(R.id.edtPassCode);
                    EditText confirmFakePasscodeInput = createFakeView.findViewById(R.id.edtConfirmPassCode);
                    TextView fakePasscodeLabel = createFakeView.findViewById(R.id.tvNewPasscode);
                    TextView confirmFakePasscodeLabel = createFakeView.findViewById(R.id.tvConfirmpasscode);
                    EditText currentPasscodeInput = createFakeView.findViewById(R.id.edtCurrentPasscode);
                    TextView currentPasscodeLabel = createFakeView.findViewById(R.id.tvCurrentPasscode);
                    fakePasscodeLabel.setText("Enter  Fake Passcode");
                    confirmFakePasscodeLabel.setText("Re-Enter  Fake Passcode");
                    createFakeDialog.okButton.setText("Save");
                    createFakeDialog.listener = new CreateFakePasscodeAction(this, currentPasscodeInput, fakePasscodeInput, confirmFakePasscodeInput, createFakeDialog);
                    return;
                }
                InfoDialog changeFakeDialog = new InfoDialog(this);
                changeFakeDialog.show();
                changeFakeDialog.titleView.setText("Change Fake Passcode");
                View changeFakeView = LayoutInflater.from(this).inflate(R.layout.change_passcode, null);
                changeFakeDialog.setCustomView(changeFakeView);
                EditText newFakePasscodeInput = changeFakeView.findViewById(R.id.edtPassCode);
                EditText confirmNewFakePasscodeInput = changeFakeView.findViewById(R.id.edtConfirmPassCode);
                TextView newFakePasscodeLabel = changeFakeView.findViewById(R.id.tvNewPasscode);
                TextView confirmNewFakePasscodeLabel = changeFakeView.findViewById(R.id.tvConfirmpasscode);
                EditText oldFakePasscodeInput = changeFakeView.findViewById(R.id.edtCurrentPasscode);
                ((TextView) changeFakeView.findViewById(R.id.tvCurrentPasscode)).setText("Enter old fake passcode");
                newFakePasscodeLabel.setText("Enter New Fake Passcode");
                confirmNewFakePasscodeLabel.setText("Re-Enter New Fake Passcode");
                changeFakeDialog.okButton.setText("Save");
                changeFakeDialog.listener = new ChangeFakePasscodeAction(this, oldFakePasscodeInput, newFakePasscodeInput, confirmNewFakePasscodeInput, changeFakeDialog);
                return;
            case R.id.rlChangePasscode:
                // The real passcode dialog keeps the layout's own labels and hands the old, new
                // and confirm fields to ChangePasscodeAction.
                InfoDialog changePasscodeDialog = new InfoDialog(this);
                changePasscodeDialog.show();
                changePasscodeDialog.titleView.setText("Change Passcode");
                View changePasscodeView = LayoutInflater.from(this).inflate(R.layout.change_passcode, null);
                changePasscodeDialog.setCustomView(changePasscodeView);
                EditText newPasscodeInput = changePasscodeView.findViewById(R.id.edtPassCode);
                EditText confirmPasscodeInput = changePasscodeView.findViewById(R.id.edtConfirmPassCode);
                EditText oldPasscodeInput = changePasscodeView.findViewById(R.id.edtCurrentPasscode);
                TextView currentPasscodeLabel = changePasscodeView.findViewById(R.id.tvCurrentPasscode);
                changePasscodeDialog.okButton.setText("Save");
                changePasscodeDialog.listener = new ChangePasscodeAction(this, oldPasscodeInput, newPasscodeInput, confirmPasscodeInput, changePasscodeDialog);
                return;
            case R.id.rlFb:
                intent = new Intent(this, FeedbackActivity.class).putExtra("FROM_SETTINGS", true);
                break;
            case R.id.rlFingure:
                // A fresh authenticator is built only to ask whether fingerprints are ready. When
                // they are, a tap flips both the switch and useFingerPrint together, so a checked
                // switch becomes unchecked and stores false.
                if (FingerprintAuthenticator.create(this, this).isFingerprintReady(this)) {
                    if (this.fingerprintSwitch.isChecked()) {
                        this.fingerprintSwitch.setChecked(false);
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background.
                        SharedPreferences.Editor editor = this.vaultPrefs.prefs.edit();
                        editor.putBoolean("useFingerPrint", false);
                        editor.apply();
                    } else {
                        this.fingerprintSwitch.setChecked(true);
                        SharedPreferences.Editor editor = this.vaultPrefs.prefs.edit();
                        editor.putBoolean("useFingerPrint", true);
                        editor.apply();
                    }
                } else {
                    // The pref and the switch are both turned off.
                    this.fingerprintSwitch.setChecked(false);
                    SharedPreferences.Editor editor = this.vaultPrefs.prefs.edit();
                    editor.putBoolean("useFingerPrint", false);
                    editor.apply();
                    // Its Settings button opens the general system settings screen, not a
                    // fingerprint-specific page, and then dismisses the dialog.
                    InfoDialog noFingerprintDialog = new InfoDialog(this);
                    noFingerprintDialog.show();
                    noFingerprintDialog.titleView.setText("No Registered FingerPrint Found");
                    noFingerprintDialog.messageView.setText("Register first from Settings");
                    noFingerprintDialog.messageView.setVisibility(View.VISIBLE);
                    noFingerprintDialog.okButton.setText("Settings");
                    noFingerprintDialog.listener = new InfoDialog.OnDialogButtonListener() {
                        @Override
                        public void onCancel() {
                            noFingerprintDialog.dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            VaultSettingActivity.this.startActivity(new Intent("android.settings.SETTINGS"));
                            noFingerprintDialog.dismiss();
                        }
                    };
                }
                return;
            case R.id.rlHideMediaPath:
                InfoDialog locationDialog = new InfoDialog(this);
                locationDialog.show();
                locationDialog.titleView.setText("Vault Location");
                // The active vault path is concatenated into HTML and shown in bold between line
                // breaks; Html.fromHtml turns the br and b tags into spans.
                Spanned locationMessage = Html.fromHtml("Your hidden files are store at :<br><br><b>" + VaultFileUtils.getActiveVaultDir() + "</b><br><br>Don't delete this folder");
                locationDialog.messageView.setVisibility(View.VISIBLE);
                locationDialog.messageView.setText(locationMessage);
                // Only one button remains, and both callbacks just dismiss.
                locationDialog.hideCancelButton();
                locationDialog.okButton.setText("GOT IT");
                locationDialog.listener = new InfoDialog.OnDialogButtonListener() {
                    @Override
                    public void onCancel() {
                        locationDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        locationDialog.dismiss();
                    }
                };
                return;
            case R.id.rlPrivacyPolicy:
                // privacyPolicyUrl is opened with an ACTION_VIEW intent, so the system picks a
                // browser or other viewer.
                intent = new Intent("android.intent.action.VIEW", Uri.parse(privacyPolicyUrl));
                break;
            case R.id.rlRateUs:
                // Nothing is shown if the activity is finishing, and any Throwable is printed. A
                // failure to hide thirdButton alone is ignored, so the dialog still gets its
                // RatingListener.
                try {
                    RatingDialog ratingDialog = new RatingDialog(this);
                    if (!isFinishing()) {
                        ratingDialog.show();
                        try {
                            ratingDialog.thirdButton.setVisibility(View.GONE);
                        } catch (Throwable unused) {

                        }
                        ratingDialog.listener = new RatingListener(this, ratingDialog);
                        return;
                    }
                    return;
                } catch (Throwable th) {
                    th.printStackTrace();
                    return;
                }
            case R.id.rlRecoveryEmail:
                InfoDialog recoveryEmailDialog = new InfoDialog(this);
                recoveryEmailDialog.show();
                recoveryEmailDialog.titleView.setText("Change recovery email");
                View recoveryEmailView = LayoutInflater.from(this).inflate(R.layout.change_recovery_email, null);
                recoveryEmailDialog.setCustomView(recoveryEmailView);
                EditText passcodeField = recoveryEmailView.findViewById(R.id.edtPassCodeRecovery);
                EditText emailField = recoveryEmailView.findViewById(R.id.edtRecoveryMail);
                // An existing recovery_email is prefilled so it can be edited rather than retyped;
                // RecoveryEmailListener gets both the passcode and the email field.
                if (this.vaultPrefs.prefs.getString("recovery_email", null) != null) {
                    emailField.setText(this.vaultPrefs.prefs.getString("recovery_email", null));
                }
                recoveryEmailDialog.okButton.setText("Save");
                recoveryEmailDialog.listener = new RecoveryEmailListener(this, passcodeField, emailField, recoveryEmailDialog);
                return;
            case R.id.rlSequrityQuestion:
                intent = new Intent(this, SecurityQuestionActivity.class).putExtra("FromSetting", true);
                break;
            case R.id.rlShareUs:
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                // With app name X and package p.q, the text reads "Check out X, free app for hide
                // media." followed by a store link ending in id=p.q. createChooser wraps the send
                // intent so the user picks the target app.
                shareIntent.putExtra("android.intent.extra.TEXT", "Check out " + getResources().getString(R.string.app_name) + ", free app for hide media. https://play.google.com/store/apps/details?id=" + getPackageName());
                intent = Intent.createChooser(shareIntent, "Share " + getResources().getString(R.string.app_name));
                break;
            case R.id.rltc:
                // The terms page is opened for result with request code 501, but onActivityResult
                // acts only on 123, so returning from the viewer changes nothing here.
                startActivityForResult(new Intent("android.intent.action.VIEW", Uri.parse(termsUrl)), 501);
                return;
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            finish();
            startActivity(new Intent(getApplicationContext(), VaultSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
        }
    }

    /**
     * These FingerprintListener callbacks stay empty because the authenticator here is used only
     * for its readiness check.
     */
    @Override
    public void onMessage(int code, String message) {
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
        // The static field is cleared only while it still holds this screen's banner; a banner
        // stored there by another screen is left in place.
        if (InterstitialAdManager.bannerAdView == bannerView) {
            InterstitialAdManager.bannerAdView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow acts as back navigation; the superclass still receives every item
        // afterwards.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        // The banner is paused when the screen leaves the foreground, and onDestroy later destroys
        // it.
        super.onPause();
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
