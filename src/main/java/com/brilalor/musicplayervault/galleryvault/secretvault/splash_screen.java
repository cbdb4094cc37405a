/*
 * Launch screen that keeps the system splash drawn, updates the ad counters in preferences, and
 * then routes to the player or to the permission screen. On a launch where key_show_ad is 1, it
 * sets key_ready_to_show and starts an interstitial load. Otherwise it clears that flag and raises
 * the counter, so the next launch loads one.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import app.vault.ads.InterstitialAdManager;
import app.folderchooser.AppStateListener;
import app.vault.ui.StorageAccessActivity;

import androidx.core.splashscreen.SplashScreen;

import com.brilalor.musicplayervault.galleryvault.secretvault.Utils.MyApplication;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.PermissionActivity;

public final class splash_screen extends StorageAccessActivity {
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Installs the system splash; the library picks its implementation by SDK level.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AlwaysTrueCondition condition = AlwaysTrueCondition.INSTANCE;
        // The condition always returns true, so the system splash stays on screen until this
        // activity finishes.
        splashScreen.setKeepOnScreenCondition(condition);
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_splash_screen);

        SharedPreferences.Editor editor;
        if (prefs.prefs.getInt("key_show_ad", 0) == 1) {
            editor = prefs.prefs.edit();
            editor.putBoolean("key_ready_to_show", true);
            editor.apply();

            if (MyApplication.getInstance() == null) {
                throw new NullPointerException();
            }

            try {
                MyApplication application = MyApplication.getInstance();
                if (application == null) {
                    throw new NullPointerException();
                }
                // Any Throwable from building the listener or loading the ad is swallowed, so the
                // splash still routes onward.
                InterstitialAdManager.loadAd(this, new AppStateListener(application));

            } catch (Throwable e) {
            }
        } else {
            editor = prefs.prefs.edit();
            editor.putBoolean("key_ready_to_show", false);
            editor.apply();
            // Counter trace: an absent key reads 0, becomes 1 and is clamped at 1, so the
            // following launch takes the ad branch.
            int showIndex = prefs.prefs.getInt("key_show_ad", 0) + 1;
            if (showIndex >= 1) {
                showIndex = 1;
            }

            editor = prefs.prefs.edit();
            editor.putInt("key_show_ad", showIndex);
            editor.apply();

        }

        // With storage permission, the player opens after 800 ms and the splash finishes, unless
        // the splash is gone by then. Without it, the permission screen opens at once.
        if (this.hasStoragePermission()) {
            (this.handler = new Handler()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // CLEAR_TOP removes activities above an existing MusicPlayerActivity in the
                    // task instead of stacking another one.
                    splash_screen.this.startActivity((new Intent(splash_screen.this, MusicPlayerActivity.class)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    splash_screen.this.finish();
                }
            }, 800L);
        } else {
            this.startActivity(new Intent(this, PermissionActivity.class));
            this.finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // handler is created only on the permission path and is null otherwise; passing null
        // removes every pending runnable, including the delayed launch.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }
}
