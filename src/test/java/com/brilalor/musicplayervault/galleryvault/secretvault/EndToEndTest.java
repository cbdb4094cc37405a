/*
 * A single end-to-end Robolectric run from the launcher to a hidden photo. The helpers advance the
 * main looper, build each screen from the intent the previous screen started (checking its class),
 * and lay out a RecyclerView so its rows can be clicked. The test goes through splash, consent,
 * music player, passcode lock, vault home, folder screen and photo picker in turn, passing each
 * intent or result on by hand.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.folderchooser.VaultPrefs;
import app.vault.ui.InfoDialog;
import app.vault.ui.VaultFileUtils;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.BottomSheetActivity;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.GalleryActivity;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.InFolderActivity;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.NewPassCode;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;

import testutil.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class EndToEndTest {
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // Builds the screen that the given one started, as the system does.
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        // The recorded intent is consumed, so each started screen can be taken only once. If no
        // screen was started, getComponent fails with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    static View row(RecyclerView list, int position) {
        // Without a measure and layout the list creates no view holders, and
        // findViewHolderForAdapterPosition returns null. The fixed 1000 by 2000 bounds leave room
        // for the first rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // E1: launcher, consent with storage granted, music player, lock, first passcode, vault home,
    // a new folder, and a photo hidden into it through the photo picker, seen in the folder.
    @Test
    public void hidesAPhotoFromTheLauncherOn() throws Exception {
        // Clears the static VaultPrefs instance left behind by earlier tests.
        VaultPrefs.instance = null;
        // AsyncTask work runs inline on the calling thread, so file moves are done before the
        // assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Storage access starts out refused, so the splash screen routes to the consent screen.
        SplashScreenTest.grantStorage(false);
        MediaStoreProvider media = MediaStoreProvider.register();
        // A 500-byte camera photo registered in the fake media store is the item the picker will
        // list.
        File photo = media.add(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/p.jpg"), MediaStoreProvider.IMAGE, "image/jpeg", 500);

        Activity splash = Robolectric.buildActivity(splash_screen.class, SplashScreenTest.launcherIntent()).setup().get();
        ActivityController<PermissionActivity> consent = next(splash, PermissionActivity.class);
        ((CheckBox) consent.get().findViewById(R.id.chPrivacy)).performClick();
        // Start opens an access request whose intent is only taken off the queue here. Access is
        // then granted, and a pause/resume cycle lets the consent screen go on to the music
        // player.
        consent.get().findViewById(R.id.btnStart).performClick();
        shadowOf(consent.get()).getNextStartedActivity();
        SplashScreenTest.grantStorage(true);
        consent.pause().resume();

        MusicPlayerActivity player = next(consent.get(), MusicPlayerActivity.class).get();
        // A long press on the player's toolbar opens the passcode lock.
        player.findViewById(R.id.tlToolbar).performLongClick();
        NewPassCode lock = next(player, NewPassCode.class).get();
        // Each digit button is found by its resource name (number2, number5 and so on), and
        // tapping all four enters the first passcode.
        for (char digit : "2580".toCharArray()) {
            lock.findViewById(lock.getResources().getIdentifier("number" + digit, "id", lock.getPackageName())).performClick();
        }
        idle();

        BottomSheetActivity home = next(lock, BottomSheetActivity.class).get();
        // The hide button opens a new-folder dialog. Naming the folder Trips and confirming adds
        // it as row 0.
        home.fabHide.performClick();
        InfoDialog newFolder = (InfoDialog) ShadowDialog.getLatestDialog();
        ((EditText) newFolder.findViewById(R.id.etNewFolder)).setText("Trips");
        newFolder.okButton.performClick();
        row(home.recyclerView, 0).performClick();

        InFolderActivity folder = next(home, InFolderActivity.class).get();
        folder.mainFab.performClick();
        folder.findViewById(R.id.fabHidePhoto).performClick();
        // The picker is started for a result, so its intent comes from that queue. The result is
        // fed back by hand once the picker is finishing.
        ShadowActivity.IntentForResult pick = shadowOf(folder).getNextStartedActivityForResult();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick.intent).setup().get();
        idle();
        row(gallery.folderList, 0).performClick();
        idle();
        // Tapping a photo row's main layout selects it, and Hide in the move-to bar moves the
        // photo and closes the picker.
        row(gallery.folderImagesList, 0).findViewById(R.id.clMainRawFolder).performClick();
        gallery.moveToLayout.hideLayout.performClick();
        idle();
        assertTrue(gallery.isFinishing());
        shadowOf(folder).receiveResult(pick.intent, Activity.RESULT_OK, null);
        idle();

        // The folder lists one item, the vault holds the photo under its name plus .jmv, and the
        // original file is gone.
        assertEquals(1, folder.items.size());
        assertTrue(new File(VaultFileUtils.getActiveVaultDir(), "Trips/p.jpg.jmv").exists());
        assertFalse(photo.exists());
    }
}
