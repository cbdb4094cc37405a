/*
 * Keeps app-wide ad state in static fields: two banner views assigned by other code, one request
 * built when the class loads, and a loaded flag. Loading reports back through AdStateListener, and
 * showing does nothing.
 */
package app.vault.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The app's ads: the banner views and request, and the interstitial. Ads come from the ads
 * stand-in (stubs/), where nothing ever loads, so loadAd reports failure and showAd has nothing
 * to show.
 */
public class InterstitialAdManager {
    public static AdView adView;
    public static AdView bannerAdView;
    public static AdRequest adRequest = new AdRequest.Builder().build();
    public static boolean adLoaded = false;

    public interface AdStateListener {
        void onAdStateChanged(boolean loaded, String message);
    }

    /**
     * Calls the listener at once on the caller's thread with loaded false, so callers get failure
     * as the normal result. adLoaded is left as it is.
     */
    public static void loadAd(Activity activity, AdStateListener listener) {
        listener.onAdStateChanged(false, "No ad to show");
    }

    // Nothing to show: no interstitial ever loads.
    public static void showAd(Activity activity) {
    }
}
