/*
 * Checks whether fingerprint authentication can be used on this device and forwards the system's
 * authentication callbacks to a FingerprintListener. isFingerprintReady tests the API level, then
 * the fingerprint feature and hardware, then enrolled fingerprints, and calls exactly one listener
 * method on whichever check fails first. The inner FingerprintAuthCallback turns each system event
 * into one listener call, with fixed numeric codes for the message events. Both paths use the
 * listener passed to the constructor.
 */
package app.fingerprint.auth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import java.security.KeyStore;
import java.util.UUID;

import javax.crypto.Cipher;

public class FingerprintAuthenticator {

    /**
     * Generated once when the class loads, so every instance in the process sees the same random
     * value.
     */
    public static final String sessionId = UUID.randomUUID().toString();
    public FingerprintListener listener;
    public CancellationSignal cancellationSignal;
    public boolean authenticating;
    public Context context;
    public KeyStore keyStore;
    public Cipher cipher;

    /**
     * The listener is called without null checks both here and in the inner callback, so it must
     * be non-null.
     */
    public FingerprintAuthenticator(Context context, FingerprintListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public static FingerprintAuthenticator create(Context context, FingerprintListener listener) {
        return new FingerprintAuthenticator(context, listener);
    }

    /**
     * A non-static inner class so it can reach the outer listener. The mapping is: error becomes
     * onMessage(111, text), failed becomes onMessage(100, null), help becomes onMessage(222,
     * text), and success becomes onSucceeded.
     */
    public class FingerprintAuthCallback extends  FingerprintManager.AuthenticationCallback{
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            listener.onMessage(111, errString.toString());
        }
        @Override
        public void onAuthenticationFailed() {
           // A rejected finger carries no text, so listeners must accept a null message for code
           // 100.
           listener.onMessage(100, null);
        }
        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            listener.onMessage(222, helpString.toString());
        }
        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            listener.onSucceeded(result.getCryptoObject());
        }
    }

    // Reports to the listener why fingerprint authentication cannot be used
    public boolean isFingerprintReady(Context context) {
        // FingerprintManager exists only from API 23 (M), so older devices go straight to
        // onSdkUnsupported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
           // The service is requested only when the package manager reports the fingerprint
           // feature. A null result falls into the hardware-unavailable branch.
           FingerprintManager hardwareManager = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) ? context.getSystemService(FingerprintManager.class) : null;
           if(hardwareManager != null && hardwareManager.isHardwareDetected()){
               // Repeats the same lookup. A null here is reported as no enrolled fingerprints
               // rather than as missing hardware.
               FingerprintManager enrolledManager = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) ? context.getSystemService(FingerprintManager.class) : null;
               if(enrolledManager != null && enrolledManager.hasEnrolledFingerprints()){
                   return true;
               }else{
                   listener.onNoFingerprintsEnrolled();
                   return false;
               }
           }else{
                listener.onHardwareUnavailable();
                return false;
           }
        }else{
            listener.onSdkUnsupported();
            return false;
        }
    }
}
