package app.vault.ads;

import com.google.android.gms.ads.AdListener;

/**
 * The banners' listener: a banner that fails to load stays an empty view.
 */
public class BannerAdListener extends AdListener {
}
