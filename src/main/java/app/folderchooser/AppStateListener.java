/*
 * Keeps the application's adsActive flag equal to the latest active state reported by the
 * interstitial ad manager; the message argument is not used.
 */
package app.folderchooser;

import app.vault.ads.InterstitialAdManager;

import com.brilalor.musicplayervault.galleryvault.secretvault.Utils.MyApplication;

public class AppStateListener implements InterstitialAdManager.AdStateListener {
    public final MyApplication application;

    public AppStateListener(MyApplication myApplication) {
        this.application = myApplication;
    }

    @Override
    public void onAdStateChanged(boolean isActive, String message) {
        this.application.adsActive = isActive;
    }
}
