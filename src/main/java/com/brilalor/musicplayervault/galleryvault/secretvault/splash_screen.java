package com.brilalor.musicplayervault.galleryvault.secretvault;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import app.vault.ads.InterstitialAdManager;
import app.folderchooser.AppStateListener;
import app.vault.ui.StorageAccessActivity;

import b.i.k.b_2;
import b.i.k.c_2;
import b.i.k.d_2;

import com.brilalor.musicplayervault.galleryvault.secretvault.Utils.MyApplication;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.PermissionActivity;

public final class splash_screen extends StorageAccessActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Picks the splash class by SDK level: d_2 on 31+ or a 30 preview build, c_2 on 23 to 30,
        // and b_2 below 23.
        b_2 splashScreen = Build.VERSION.SDK_INT >= 31 ? (b_2) (new d_2(this)) :
                (Build.VERSION.SDK_INT == 30 && Build.VERSION.PREVIEW_SDK_INT > 0 ? (b_2) (new d_2(this)) :
                        (Build.VERSION.SDK_INT >= 23 ? (b_2) (new c_2(this)) : new b_2(this)));
        splashScreen.a();
        // Must come before setContentView, which otherwise throws.
        this.requestWindowFeature(1);
        AlwaysTrueCondition condition = AlwaysTrueCondition.INSTANCE;
        splashScreen.b(condition);
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_splash_screen);

        SharedPreferences.Editor editor;
        // "key_show_ad" delays the ad by one launch. At 0 it is bumped to 1 and nothing loads; at
        // 1 the ad loads. Values above 1 reset to 1, and negatives only step up by one.
        if (prefs.preferences.getInt("key_show_ad", 0) == 1) {
            editor = prefs.preferences.edit();
            editor.putBoolean("key_ready_to_show", true);
            editor.apply();

            // This check is outside the try, so a null application instance makes onCreate throw.
            if (MyApplication.getInstance() == null) {
                throw new NullPointerException();
            }

            try {
                MyApplication application = MyApplication.getInstance();
                if (application == null) {
                    throw new NullPointerException();
                }
                // Any failure while loading the ad is swallowed so startup continues.
                InterstitialAdManager.loadAd(this, new AppStateListener(application));

            } catch (Throwable e) {
            }
        } else {
            editor = prefs.preferences.edit();
            editor.putBoolean("key_ready_to_show", false);
            editor.apply();
            int showIndex = prefs.preferences.getInt("key_show_ad", 0) + 1;
            if (showIndex >= 1) {
                showIndex = 1;
            }

            editor = prefs.preferences.edit();
            editor.putInt("key_show_ad", showIndex);
            editor.apply();

        }

        // With storage permission, the player opens after 800 ms and the splash finishes. Without
        // it, the permission screen opens at once.
        if (this.hasStoragePermission()) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    splash_screen.this.startActivity((new Intent(splash_screen.this, MusicPlayerActivity.class)).addFlags(67108864));
                    splash_screen.this.finish();
                }
            }, 800L);
        } else {
            this.startActivity(new Intent(this, PermissionActivity.class));
            this.finish();
        }

    }
}
