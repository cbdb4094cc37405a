/*
 * Tests for the splash screen's routing and its ad counter in VaultPrefs. grantStorage sets the
 * MANAGE_EXTERNAL_STORAGE app-op for this app, and launcherIntent returns the home-screen intent;
 * other tests reuse both. The VaultPrefs instance is cleared before each test, which then sets
 * access, builds the splash and checks which screen it starts.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;

import app.folderchooser.VaultPrefs;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @Before
    public void freshPrefs() {
        VaultPrefs.instance = null;
    }

    // The device's answer to "may this app manage all files?" (Android 11+ storage access).
    public static void grantStorage(boolean allowed) {
        Context context = RuntimeEnvironment.getApplication();
        // Adds an emulated external storage directory so storage paths exist in the test.
        ShadowEnvironment.addExternalDir("emulated");
        // MODE_ERRORED means refused. The op is set for the app's own uid and package, which is
        // what a check for this app reads.
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), context.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    // The launcher's intent for the app, as the home screen sends it.
    public static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null if the package has no launcher activity.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    // S1: with storage access the player opens after 800 ms; the ad counter steps 0 -> 1.
    @Test
    public void withStorageAccessOpensThePlayerAfter800ms() {
        grantStorage(true);
        splash_screen splash = Robolectric.buildActivity(splash_screen.class, launcherIntent()).setup().get();
        // Starting from no stored value (0), one launch leaves key_show_ad at 1.
        assertEquals(1, splash.prefs.prefs.getInt("key_show_ad", 0));
        // No screen starts before the 800 ms delay has run.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(MusicPlayerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }

    // S1: without storage access the consent screen opens at once; at 1 the ad is made ready.
    @Test
    public void withoutStorageAccessOpensTheConsentScreen() {
        grantStorage(false);
        // The counter is set to 1 in advance, in the same preferences the splash reads.
        VaultPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putInt("key_show_ad", 1).apply();
        splash_screen splash = Robolectric.buildActivity(splash_screen.class, launcherIntent()).setup().get();
        // No clock advance is needed here because the consent screen is started during setup.
        assertEquals(true, splash.prefs.prefs.getBoolean("key_ready_to_show", false));
        assertEquals(PermissionActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
