/*
 * Exercises PermissionActivity, the consent screen in front of storage access. A privacy checkbox
 * enables Start. Without access, Start sends the user to the all-files-access settings page. With
 * access, it moves any old FakeVault folder and opens MusicPlayerActivity. Coming back from
 * settings is simulated with pause and resume, and access is toggled through
 * SplashScreenTest.grantStorage.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;

import app.folderchooser.VaultPrefs;
import app.vault.ui.VaultFileUtils;

import com.brilalor.musicplayervault.galleryvault.secretvault.MusicPlayerActivity;
import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import com.brilalor.musicplayervault.galleryvault.secretvault.SplashScreenTest;
import com.brilalor.musicplayervault.galleryvault.secretvault.Utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    @Before
    public void setUp() {
        VaultPrefs.instance = null;
        // With the executor replaced by Runnable::run, background work finishes inside the click.
        // Results posted to the main looper still wait until it is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Each test begins with access refused, and the tests that need access grant it
        // themselves.
        SplashScreenTest.grantStorage(false);
    }

    // S2: the checkbox enables Start; Start asks for access; refused, it says so; granted, the player opens.
    @Test
    public void startAsksForStorageAccessThenOpensThePlayer() {
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = controller.get();
        CheckBox consent = activity.findViewById(R.id.chPrivacy);
        assertFalse(activity.findViewById(R.id.btnStart).isEnabled());
        consent.performClick();
        assertTrue(activity.findViewById(R.id.btnStart).isEnabled());
        activity.findViewById(R.id.btnStart).performClick();
        // With access refused, Start must open the all-files-access page for this package, given
        // as a package: URI.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // Pausing and resuming stands for coming back from settings. Access is still refused, so
        // only a toast is shown.
        controller.pause().resume();
        assertEquals("Allow permission for storage access", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btnStart).performClick();
        SplashScreenTest.grantStorage(true);
        // After access is granted, the next return from settings is what opens the player.
        controller.pause().resume();
        assertEquals(MusicPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Unchecking consent disables Start again.
        consent.performClick();
        assertFalse(activity.findViewById(R.id.btnStart).isEnabled());
    }

    // S2: with the old files dir, its FakeVault moves into the vault root under the progress dialog first.
    @Test
    public void oldFakeVaultMovesBeforeThePlayerOpens() throws Exception {
        // Access is granted up front, so Start skips the settings page and goes straight to moving
        // the files.
        SplashScreenTest.grantStorage(true);
        File old = new File(MyApplication.filesDir, "FakeVault/Album/a.jpg.jmv");
        old.getParentFile().mkdirs();
        old.createNewFile();
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.chPrivacy)).performClick();
        activity.findViewById(R.id.btnStart).performClick();
        // Checked before the looper is idled, while the move's posted completion hasn't run and
        // the progress dialog is still up.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // The file keeps its relative path FakeVault/Album/a.jpg.jmv under the vault root and no
        // longer exists in the old files dir.
        assertTrue(new File(VaultFileUtils.getAppRootPath(), "FakeVault/Album/a.jpg.jmv").exists());
        assertFalse(old.exists());
        assertEquals(MusicPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    // S2: privacy policy and terms open the browser.
    @Test
    public void privacyAndTermsOpenTheBrowser() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.findViewById(R.id.tvPrivacyPolicy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The URLs are compared with the activity's own fields, so the test doesn't depend on
        // their values.
        assertEquals(activity.privacyPolicyUrl, privacy.getDataString());
        activity.findViewById(R.id.tvTermsofCondition).performClick();
        assertEquals(activity.termsUrl, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
