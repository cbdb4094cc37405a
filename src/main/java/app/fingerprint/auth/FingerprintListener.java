/*
 * Callbacks through which FingerprintAuthenticator reports readiness failures, attempt messages
 * and a successful match.
 */
package app.fingerprint.auth;

import android.hardware.fingerprint.FingerprintManager;

public interface FingerprintListener {
    void onNoFingerprintsEnrolled();
    void onHardwareUnavailable();
    void onSucceeded(FingerprintManager.CryptoObject  success);
    /**
     * The codes are 111 for an error, 100 for a rejected finger (null message) and 222 for help.
     */
    void onMessage(int code, String message);
    void onSdkUnsupported();
}
