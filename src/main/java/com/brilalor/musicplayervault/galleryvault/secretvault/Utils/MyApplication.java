/*
 * Holds process-wide state: onCreate stores the instance and two storage paths in static fields.
 * Other screens and VaultFileUtils read and write the static flags directly, with no
 * synchronisation.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.Utils;

import android.app.Application;
import android.widget.Toast;

/**
 * The app's Application: app-wide state and an application-context toast.
 */
public class MyApplication extends Application {
    public static MyApplication instance;
    /**
     * The data dir of earlier versions; its FakeVault folder is moved into the vault root.
     */
    public static String filesDir;
    /**
     * An earlier vault location; ChangeDirActivity moves its folders into the active vault.
     */
    public static String storagePath;
    public static String startMode;
    /**
     * True while the fake passcode opened the decoy vault.
     */
    public static boolean fakeMode = false;
    public static boolean isLocked = true;
    public static boolean isFeatureHidden = false;
    public boolean adsActive = false;
    public boolean interstitialEnabled = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // This yields a nested "files" dir one level inside the app's internal files dir.
        filesDir = getFilesDir().getAbsolutePath() + "/files";
        storagePath = getExternalFilesDir(null) + "/Vault";
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Uses the Application context, so it can be called from any class, but only after onCreate
     * has set instance.
     */
    public static void showToast(String message) {
        Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
    }
}
