/*
 * Callback given to InterstitialAdManager; when a load reports success it shows the interstitial
 * over the settings activity it holds.
 */
package app.gallery.handlers;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.VaultSettingActivity;

import app.vault.ads.InterstitialAdManager;

/**
 * Listener for InterstitialAdManager state callbacks.
 * Shows the ad when the callback reports success.
 */
public class ShowAdListener implements InterstitialAdManager.AdStateListener
{
    /**
     * The same activity is passed to showAd as the host of the ad.
     */
    public final VaultSettingActivity activity;

    public ShowAdListener(VaultSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAdStateChanged(boolean isLoaded, String message)
    {
        // The ad is shown only when loading succeeded. Failures and their message are ignored.
        if (isLoaded)
        {
            InterstitialAdManager.showAd(activity);
        }
    }
}
