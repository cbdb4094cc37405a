/*
 * Builds each main screen under the w360dp-h640dp qualifier and passes the ids of its key controls
 * to assertOnScreen. Before each build, setUp runs AsyncTask work inline, clears the cached
 * VaultPrefs and fake mode, and registers MediaStoreProvider, so every screen starts from the same
 * state. assertOnScreen idles the main looper first, so layout passes and posted work finish
 * before anything is measured.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import app.folderchooser.VaultPrefs;
import app.vault.ui.VaultFileUtils;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import com.brilalor.musicplayervault.galleryvault.secretvault.Utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import testutil.MediaStoreProvider;

// Each screen, laid out on a phone-size window, gives the controls of its jobs room on screen.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ScreenLayoutTest {

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        VaultPrefs.instance = null;
        MyApplication.fakeMode = false;
        MediaStoreProvider.register();
    }

    // Each view is shown whole: laid out with room, and neither clipped nor outside the window.
    static void assertOnScreen(Activity activity, int... ids) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : ids) {
            View view = activity.findViewById(id);
            Rect shown = new Rect();
            // getGlobalVisibleRect returns false when no part of the view is visible, and it fills
            // shown with the part that is.
            boolean visible = view.getGlobalVisibleRect(shown);
            String name = activity.getResources().getResourceEntryName(id) + " shows " + shown;
            // Comparing the visible rectangle with the view's own size catches partial clipping. A
            // 48 px tall button whose bottom 8 px fall outside the window shows a height of 40,
            // and the failure message names the id and the rectangle.
            assertTrue(name, visible && view.getHeight() > 0
                    && shown.height() == view.getHeight() && shown.width() == view.getWidth());
        }
    }

    @Test
    public void lockScreenShowsTheKeypad() {
        assertOnScreen(Robolectric.buildActivity(NewPassCode.class).setup().get(), R.id.layout_psd,
                R.id.number1, R.id.number9, R.id.number0, R.id.numberB, R.id.numberOK, R.id.tvForgetPasscode);
    }

    @Test
    public void vaultHomeShowsTheFoldersAndTheAddButton() {
        // A folder is created in the active vault first so the folder list has an entry to lay
        // out.
        new File(VaultFileUtils.getActiveVaultDir(), "Work").mkdirs();
        assertOnScreen(Robolectric.buildActivity(BottomSheetActivity.class).setup().get(), R.id.rvMainView, R.id.fabHide);
    }

    @Test
    public void settingsShowTheRows() {
        assertOnScreen(Robolectric.buildActivity(VaultSettingActivity.class).setup().get(),
                R.id.rlChangePasscode, R.id.rlChangeFakePasscode, R.id.rlFingure, R.id.rlSequrityQuestion);
    }

    @Test
    public void pickersShowTheFoldersAboveTheBar() {
        // All three pickers use the same three ids, so each one is checked the same way.
        assertOnScreen(Robolectric.buildActivity(GalleryActivity.class).setup().get(),
                R.id.rvFolders, R.id.llBottomFolderSelection, R.id.llHide);
        assertOnScreen(Robolectric.buildActivity(VidGalleryActivity.class).setup().get(),
                R.id.rvFolders, R.id.llBottomFolderSelection, R.id.llHide);
        assertOnScreen(Robolectric.buildActivity(AudioGalleryActivity.class).setup().get(),
                R.id.rvFolders, R.id.llBottomFolderSelection, R.id.llHide);
    }
}
