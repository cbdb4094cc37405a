/*
 * Lock screen that asks for the passcode and, when the "useFingerPrint" preference is on and the
 * device runs API 23 or later, also starts a fingerprint scan. onCreate reads the stored passcode
 * into PasscodeView and attaches NewPassCodeListener. For fingerprint it generates a keystore AES
 * key, wraps an encrypting cipher in a CryptoObject and calls FingerprintManager.authenticate.
 * FingerprintAuthenticator's authenticating flag and cancellationSignal are shared with onPause
 * and onResume: pausing cancels a running scan and marks it, and resuming restarts a marked scan
 * with the same cipher. onSucceeded opens BottomSheetActivity and finishes this screen, while the
 * no-hardware, no-enrolment and unsupported callbacks switch the preference off.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.fingerprint.auth.FingerprintAuthenticator;
import app.fingerprint.auth.FingerprintListener;
import app.folderchooser.VaultPrefs;
import app.vault.ui.StorageAccessActivity;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import com.brilalor.musicplayervault.galleryvault.secretvault.Utils.MyApplication;
import com.brilalor.musicplayervault.galleryvault.secretvault.passcodeview.PasscodeView;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class NewPassCode extends StorageAccessActivity implements FingerprintListener {
    /**
     * Created only on API 23 or later with the preference on, and null otherwise, which onResume
     * checks.
     */
    public FingerprintAuthenticator fingerprintHelper;
    /**
     * The stored "Passcode" value, or null when none is saved.
     */
    public String passcode;
    public TextView tipView;
    public VaultPrefs passcodePrefs;
    public TextView forgetView;

    public void onCreate(Bundle bundle) {
        // The title feature must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.newpasscode);
        passcodePrefs = VaultPrefs.getInstance(this);
        SharedPreferences.Editor editor = passcodePrefs.prefs.edit();
        // Set to true on every launch of this screen.
        editor.putBoolean("dialog_tooltip", true);
        editor.apply();
        FingerprintManager.CryptoObject cryptoObject = null;
        passcode = passcodePrefs.prefs.getString("Passcode", null);
        // FingerprintManager exists from API 23. The set-up runs only when
        // "useFingerPrint" is enabled.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && passcodePrefs.prefs.getBoolean("useFingerPrint", false)) {
            FingerprintAuthenticator helper = FingerprintAuthenticator.create(this, this);
            fingerprintHelper = helper;
            // A scan already running on this helper is cancelled before a new one starts, and is
            // marked the same way onPause marks it.
            if (helper.authenticating) {
                CancellationSignal signal = helper.cancellationSignal;
                if (signal != null) {
                    helper.authenticating = true;
                    signal.cancel();
                    helper.cancellationSignal = null;
                }
            }
            // The key and cipher steps run only when isFingerprintReady passes; otherwise no scan
            // starts.
            if (helper.isFingerprintReady(helper.context)) {
                FingerprintManager fingerprintManager = (FingerprintManager) helper.context.getSystemService(Context.FINGERPRINT_SERVICE);
                helper.keyStore = null;
                // Create a key in the Android keystore that requires user authentication
                boolean keyGenerated = false;
                try {
                    helper.keyStore = KeyStore.getInstance("AndroidKeyStore");
                    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                    helper.keyStore.load(null);
                    // The key may encrypt and decrypt. Generating under sessionId replaces any
                    // earlier key with that alias, so each launch starts with a fresh key.
                    keyGenerator.init(new KeyGenParameterSpec.Builder(FingerprintAuthenticator.sessionId, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes("CBC")
                            .setUserAuthenticationRequired(true).setEncryptionPaddings("PKCS7Padding")
                            .build());
                    keyGenerator.generateKey();
                    keyGenerated = true;
                } catch (NoSuchAlgorithmException | NoSuchProviderException | KeyStoreException | InvalidAlgorithmParameterException | CertificateException | IOException e) {
                }
                // Prepare a cipher with that key for the fingerprint crypto object
                boolean cipherReady = false;
                // If key generation threw, keyGenerated stays false and the cipher step is skipped
                // with a code 111 message.
                if (keyGenerated) {
                    try {
                        helper.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                        try {
                            helper.keyStore.load(null);
                            // The key requires user authentication, so the cipher is usable only
                            // after the fingerprint check succeeds.
                            helper.cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) helper.keyStore.getKey(FingerprintAuthenticator.sessionId, null));
                            cipherReady = true;
                        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
                            // Code 111 reports a set-up failure; this activity's onMessage toasts
                            // only code 100.
                            helper.listener.onMessage(111, "Failed to generate cipher key for authentication.");
                        }
                    } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                        helper.listener.onMessage(111, "Failed to generate secrete key for authentication.");
                    }
                } else {
                    helper.listener.onMessage(111, "Failed to generate secrete key for authentication.");
                }
                if (cipherReady) {
                    cryptoObject = new FingerprintManager.CryptoObject(helper.cipher);
                }
                // A null crypto object reports failure again; otherwise the scan starts with a new
                // CancellationSignal stored on the helper, which onPause later uses to stop it.
                if (cryptoObject == null) {
                    helper.listener.onMessage(111, "Failed to generate cipher key for authentication.");
                } else {
                    fingerprintManager.authenticate(cryptoObject, helper.cancellationSignal = new CancellationSignal(), 0, helper.new FingerprintAuthCallback(), null);
                }
            }
        }
        PasscodeView passcodeView = findViewById(R.id.passcodeView);
        tipView = passcodeView.findViewById(R.id.tv_input_tip);
        forgetView = passcodeView.findViewById(R.id.tvForgetPasscode);
        // With no stored passcode, passcodeType is set to 0; otherwise the stored value goes into
        // localPasscode.
        if(passcode == null || passcode.length()<1)
            passcodeView.passcodeType = 0;
        else
            passcodeView.localPasscode = passcode;
        passcodeView.listener = new NewPassCodeListener(this, passcodeView);
        forgetView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(NewPassCode.this, ForgetPasscodeActivity.class));
            }
        });
    }

    public void onPause() {
        super.onPause();
        // Stops the fingerprint scan while paused, marking it self-cancelled before cancelling;
        // onResume starts it again.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && passcodePrefs.prefs.getBoolean("useFingerPrint", false)) {
            // This depends on onCreate having created the helper under the same API and preference
            // check.
            FingerprintAuthenticator helper = fingerprintHelper;
            CancellationSignal signal = helper.cancellationSignal;
            if (signal != null) {
                helper.authenticating = true;
                signal.cancel();
                helper.cancellationSignal = null;
            }
        }
    }

    @Override
    public void onSucceeded(FingerprintManager.CryptoObject cryptoObject) {
        // The crypto object is not used; any successful match opens the next screen.
        openBottomSheet();
    }

    public void onAuthCancelled() {
    }

    @Override
    public void onMessage(int code, String message) {
        // Only code 100 is shown to the user.
        if (code == 100) {
            MyApplication.showToast("FingerPrint can not recognize");
        }
    }

    public void onAuthFailed() {
    }

    public final void openBottomSheet() {
        Intent intent = new Intent(getApplicationContext(), BottomSheetActivity.class);
        // Finishing afterwards takes the lock screen off the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("FROM_PASSCODE", "YES");
        // CLEAR_TOP brings an existing BottomSheetActivity to the top, clearing the activities
        // above it instead of adding another copy; the intent carries "FROM_PASSCODE" set to
        // "YES".
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void onBackPressed() {
        try {
            finish();
        } catch (Throwable th) {
            finish();
        }
    }

    /**
     * Turns fingerprint off for later launches; the scan state of this launch is left as it is.
     */
    public void disableFingerprint() {
        SharedPreferences.Editor editor = passcodePrefs.prefs.edit();
        editor.putBoolean("useFingerPrint", false);
        editor.apply();
    }

    // No enrolled finger, no hardware or no API for it: the setting goes off.
    @Override
    public void onNoFingerprintsEnrolled() {
        disableFingerprint();
    }

    @Override
    public void onHardwareUnavailable() {
        disableFingerprint();
    }

    @Override
    public void onSdkUnsupported() {
        disableFingerprint();
    }

    public void onClose(View view) {
        try {
            // finishAffinity finishes this activity and those below it in the task that share its
            // affinity; plain finish is the fallback if that throws.
            finishAffinity();
        } catch (Throwable th) {
            finish();
        }
    }

    public void onResume() {
        super.onResume();
        // A scan that onPause cancelled starts again with the same cipher.
        FingerprintAuthenticator helper = fingerprintHelper;
        // Passes only after a scan was cancelled by onPause or onCreate, which leave
        // authenticating true and the signal null. The flag is cleared and a new signal is stored
        // so the next pause can cancel again. A non-null helper exists only on API 23 or later, so
        // FingerprintManager is available here.
        if (helper != null && helper.authenticating && helper.cancellationSignal == null) {
            helper.authenticating = false;
            ((FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE)).authenticate(new FingerprintManager.CryptoObject(helper.cipher), helper.cancellationSignal = new CancellationSignal(), 0, helper.new FingerprintAuthCallback(), null);
        }
    }
}
