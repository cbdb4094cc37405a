/*
 * Drives the vault home screen, BottomSheetActivity, through Robolectric: its folder grid, the
 * add, rename, delete and unhide dialogs, the toolbar menu, the drawer rows, the rating and
 * security prompts, and the move of an old vault by ChangeDirActivity. Each test first rebuilds
 * the shared state, which is a fresh VaultPrefs singleton and a "Work" folder holding two small
 * ".jmv" files in the active vault directory. It then opens the activity through open(), which
 * idles the main looper so delayed work has run. Dialogs are reached through ShadowDialog's latest
 * dialog, so every check must follow the click that opened that dialog.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.folderchooser.LowRatingDialog;
import app.folderchooser.RatingDialog;
import app.folderchooser.VaultPrefs;
import app.vault.ui.InfoDialog;
import app.vault.ui.VaultFileUtils;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.FeedbackActivity;
import com.brilalor.musicplayervault.galleryvault.secretvault.MusicPlayerActivity;
import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import com.brilalor.musicplayervault.galleryvault.secretvault.Utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetActivityTest {
    File work;

    @Before
    public void setUp() throws Exception {
        // Background AsyncTask work now runs on the calling thread, so file work is finished when
        // a click returns and the tests need no waits.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clearing the singleton makes VaultPrefs.getInstance build a new object on the next call,
        // so preferences changed by one test's activity are not carried into the next.
        VaultPrefs.instance = null;
        MyApplication.fakeMode = false;
        work = new File(VaultFileUtils.getActiveVaultDir(), "Work");
        work.mkdirs();
        // The three bytes matter later: unhiding must give "a.jpg" a length of 3, which shows the
        // content is copied unchanged.
        new FileOutputStream(new File(work, "a.jpg.jmv")).write(new byte[]{1, 2, 3});
        new FileOutputStream(new File(work, "b.mp3.jmv")).write(new byte[]{4});
    }

    BottomSheetActivity open(boolean fromPasscode) {
        // "YES" under FROM_PASSCODE marks a return from the lock screen, which the prompt-counter
        // test relies on.
        Intent intent = fromPasscode ? new Intent().putExtra("FROM_PASSCODE", "YES") : new Intent();
        BottomSheetActivity activity = Robolectric.buildActivity(BottomSheetActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    void idle() {
        // Moves the paused main looper 600 ms ahead, so messages posted with delays up to that
        // time run, not only the ones already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    View row(BottomSheetActivity activity, int position) {
        RecyclerView list = activity.recyclerView;
        // A RecyclerView makes no view holders until it is measured and laid out, and the host
        // never draws, so without these two calls findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    InfoDialog dialog() {
        // Casts whatever dialog was shown last, so it throws ClassCastException if the latest one
        // is a RatingDialog or another type.
        return (InfoDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Integers go in as ints and every other value is cast to Boolean, so passing any other type
     * throws ClassCastException.
     */
    void setPrefs(String key, Object value) {
        if (value instanceof Integer) {
            // commit() writes synchronously, so the activity opened next already reads the value.
            VaultPrefs.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).prefs.edit().putInt(key, (Integer) value).commit();
        } else {
            VaultPrefs.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).prefs.edit().putBoolean(key, (Boolean) value).commit();
        }
    }

    // H1: the vault's folders with their counts in a grid; the first open offers the security setup.
    @Test
    public void listsFoldersAndOffersSecuritySetupOnFirstOpen() {
        // No key_first_time_open is set here, so this open counts as the first one and shows the
        // security setup dialog.
        BottomSheetActivity activity = open(false);
        assertTrue(activity.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("Work", ((TextView) row(activity, 0).findViewById(R.id.tvFolderName)).getText().toString());
        // "2 Items" counts the two files written in setUp.
        assertEquals("2 Items", ((TextView) row(activity, 0).findViewById(R.id.tvItemCount)).getText().toString());
        assertEquals("Security setup", dialog().titleView.getText().toString());
        dialog().okButton.performClick();
        Intent setup = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecurityQuestionActivity.class.getName(), setup.getComponent().getClassName());
        // H8: not from settings, the saved answer leads on to the vault home.
        SecurityQuestionActivity question = Robolectric.buildActivity(SecurityQuestionActivity.class, setup).setup().get();
        ((EditText) question.findViewById(R.id.edtSecurityAnswer)).setText("Rex");
        // The answer is filled in before the submit button is pressed, so this click takes the
        // path that saves the answer.
        question.findViewById(R.id.btnSecurityQuestion).performClick();
        assertEquals(BottomSheetActivity.class.getName(), shadowOf(question).getNextStartedActivity().getComponent().getClassName());
    }

    // H1: a folder's row shows its newest photo as its cover.
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void rowShowsTheNewestPhotoAsCover() throws Exception {
        // ImageIO writes a real 40 by 20 JPEG, which the activity can decode for the cover. The
        // ".jmv" files from setUp are not valid images.
        File photo = new File(work, "c.jpg.jmv");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // A timestamp one minute ahead makes this file the newest in the folder, so it is the one
        // chosen as the cover.
        photo.setLastModified(System.currentTimeMillis() + 60000);
        // With the first open marked as done, no security setup dialog is shown over the list. The
        // remaining tests do the same.
        setPrefs("key_first_time_open", true);
        ImageView cover = row(open(false), 0).findViewById(R.id.sivFolderCoverA);
        // The cover loads off the main thread, so the loop polls up to 500 times at 20 ms each,
        // about 10 seconds, and idles the looper so the result can be posted back.
        for (int i = 0; i < 500 && cover.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        // Checks that the cover is no longer the folder placeholder resource.
        assertNotEquals(R.drawable.yellow_folder, shadowOf(cover.getDrawable()).getCreatedFromResId());
    }

    // H1: no folders show the empty view; H5: the layout switch is then refused.
    @Test
    public void emptyVaultShowsTheEmptyView() {
        new File(work, "a.jpg.jmv").delete();
        new File(work, "b.mp3.jmv").delete();
        // File.delete removes a directory only when it is empty, which is why both files are
        // deleted first.
        work.delete();
        setPrefs("key_first_time_open", true);
        BottomSheetActivity activity = open(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlEmpView).getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
        // The switch is called directly, without the toolbar's menu, because only the refusal
        // toast is being checked.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.id_list_grid));
        assertEquals("There are no items", ShadowToast.getTextOfLatestToast());
    }

    // H2: the add button's dialog refuses an empty or existing name, then creates the folder.
    @Test
    public void addButtonCreatesAFolder() {
        setPrefs("key_first_time_open", true);
        BottomSheetActivity activity = open(false);
        activity.fabHide.performClick();
        InfoDialog dialog = dialog();
        assertEquals("New Folder", dialog.titleView.getText().toString());
        EditText name = dialog.findViewById(R.id.etNewFolder);
        // An empty name is refused first and sets an error on the field instead of closing the
        // dialog.
        dialog.okButton.performClick();
        assertEquals("Enter folder name ", name.getError().toString());
        // The lowercase "work" still clashes with the existing "Work", which shows the name check
        // ignores case.
        name.setText("work");
        dialog.okButton.performClick();
        assertEquals("Folder name already exist", name.getError().toString());
        name.setText("Trips");
        dialog.okButton.performClick();
        assertTrue(new File(VaultFileUtils.getActiveVaultDir(), "Trips").isDirectory());
        // Two folders now exist, "Work" and "Trips", and the dialog closes only after a folder is
        // created.
        assertEquals(2, activity.adapter.getItemCount());
        assertFalse(dialog.isShowing());
    }

    // H3: tapping a folder opens it in InFolderActivity.
    @Test
    public void tappingAFolderOpensIt() {
        setPrefs("key_first_time_open", true);
        BottomSheetActivity activity = open(false);
        row(activity, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InFolderActivity.class.getName(), next.getComponent().getClassName());
        // The extra carries the folder's absolute path, not its name.
        assertEquals(work.getAbsolutePath(), next.getStringExtra("PATH"));
    }

    /**
     * Opens the overflow of the first row, checks that the options dialog appeared, clicks the
     * option with this id and returns the dialog that option opened.
     */
    InfoDialog option(BottomSheetActivity activity, int id) {
        row(activity, 0).findViewById(R.id.ivOverFlow).performClick();
        assertEquals("Folder Option", dialog().titleView.getText().toString());
        dialog().findViewById(id).performClick();
        return dialog();
    }

    // H4: rename refuses the folder's own name, then renames; delete removes the folder.
    @Test
    public void folderOptionsRenameAndDelete() {
        setPrefs("key_first_time_open", true);
        BottomSheetActivity activity = open(false);
        InfoDialog rename = option(activity, R.id.tvRenameFolder);
        EditText name = rename.findViewById(R.id.etNewFolder);
        // "WORK" differs from "Work" only in case, and it is refused as a name that already
        // exists.
        name.setText("WORK");
        rename.okButton.performClick();
        assertEquals("Name already exsist", name.getError().toString());
        name.setText("Job");
        rename.okButton.performClick();
        File job = new File(VaultFileUtils.getActiveVaultDir(), "Job");
        assertTrue(new File(job, "a.jpg.jmv").exists());
        // After the rename, the new folder path is passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(job.getAbsolutePath()));
        // The list is reloaded and idled so row 0 is bound to "Job" before the delete option is
        // used on it.
        activity.loadFolders();
        idle();
        InfoDialog delete = option(activity, R.id.tvDeleteFolder);
        assertEquals("Delete Folder", delete.titleView.getText().toString());
        delete.okButton.performClick();
        // The delete runs through the AsyncTask path, so the looper is idled before the folder is
        // checked.
        idle();
        assertFalse(job.exists());
    }

    // H4: unhide copies the files without ".jmv" into the destination and removes the folder.
    @Test
    public void folderOptionsUnhide() {
        setPrefs("key_first_time_open", true);
        BottomSheetActivity activity = open(false);
        InfoDialog unhide = option(activity, R.id.tvUnhideFolder);
        // The unhide dialog shows the destination directory as a prefilled path.
        assertEquals(VaultFileUtils.getUnhideDir().getAbsolutePath(), ((TextView) unhide.findViewById(R.id.edtff)).getText().toString());
        unhide.okButton.performClick();
        idle();
        File out = new File(VaultFileUtils.getUnhideDir(), "Work");
        // The ".jmv" suffix is dropped and the three bytes come through unchanged.
        assertEquals(3, new File(out, "a.jpg").length());
        assertTrue(new File(out, "b.mp3").exists());
        assertFalse(work.exists());
        assertEquals("Folder unhide at \n" + VaultFileUtils.getUnhideDir().getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // Once its only folder is unhidden, the activity's folder list is empty.
        assertEquals(0, activity.folders.size());
    }

    // H5: the list/grid item switches the layout and keeps it; the info item shows the app info.
    @Test
    public void listGridSwitchIsKeptAndInfoShows() {
        setPrefs("key_first_time_open", true);
        BottomSheetActivity activity = open(false);
        // The real menu item from the toolbar is used, so the item must exist in the inflated
        // menu.
        activity.onOptionsItemSelected(activity.toolbar.getMenu().findItem(R.id.id_list_grid));
        assertFalse(activity.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        // A second activity instance reads the saved choice. GridLayoutManager extends
        // LinearLayoutManager, so both checks are needed to prove a plain list.
        BottomSheetActivity again = open(false);
        assertTrue(again.recyclerView.getLayoutManager() instanceof LinearLayoutManager);
        assertFalse(again.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        again.onOptionsItemSelected(again.toolbar.getMenu().findItem(R.id.id_info));
        // Only the message text of the info dialog is checked.
        assertTrue(dialog().messageView.getText().toString().contains("v1.9"));
    }

    // H6: the drawer's rows, and Back closing the drawer before returning to the music player.
    @Test
    public void drawerRowsAndBack() {
        setPrefs("key_first_time_open", true);
        BottomSheetActivity activity = open(false);
        activity.drawerLayout.openDrawer(Gravity.START);
        idle();
        // Half a slide must move the root layout by half the drawer's width, for example 150 px
        // for a 300 px drawer.
        activity.drawerToggle.onDrawerSlide(activity.navigationView, 0.5f);
        assertEquals(activity.navigationView.getWidth() * 0.5f, activity.rootLayout.getTranslationX(), 0f);
        activity.findViewById(R.id.rlDrawerShareApp).performClick();
        // The share is started through a chooser, so the real ACTION_SEND intent is read from its
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        activity.findViewById(R.id.rlDrawerContactUs).performClick();
        // The mail intent is also wrapped in a chooser, and only its address, the scheme-specific
        // part of the data, is compared.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@vaultapp.example", mail.getData().getSchemeSpecificPart());
        activity.findViewById(R.id.rlDrawerPrivacyPolicy).performClick();
        assertEquals(activity.privacyPolicyUrl, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.rlDrawerTerms).performClick();
        assertEquals(activity.termsUrl, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.rlDrawerSEttings).performClick();
        assertEquals(VaultSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The drawer opens without animation so it counts as open at once, before Back is pressed.
        activity.drawerLayout.openDrawer(Gravity.START, false);
        // While the drawer is open, Back only closes it: nothing is started and the activity
        // stays.
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // The close animation needs drawing, which the host does not do.
        activity.drawerLayout.closeDrawer(Gravity.START, false);
        // With the drawer closed, Back goes to the music player and finishes the home screen.
        activity.onBackPressed();
        assertEquals(MusicPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    // H6: rating with 5 stars opens the store page; fewer opens the low-rating dialog and its Feedback.
    @Test
    public void drawerRateApp() {
        setPrefs("key_first_time_open", true);
        BottomSheetActivity activity = open(false);
        activity.findViewById(R.id.rlDrawerRateApp).performClick();
        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        // A full 5-star rating sends the user to the store page for this package.
        rating.ratingBar.setRating(5);
        rating.positiveButton.performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.rlDrawerRateApp).performClick();
        rating = (RatingDialog) ShadowDialog.getLatestDialog();
        rating.ratingBar.setRating(3);
        rating.positiveButton.performClick();
        LowRatingDialog low = (LowRatingDialog) ShadowDialog.getLatestDialog();
        // The low-rating dialog keeps the stars given, here 3, and its submit button opens
        // FeedbackActivity.
        assertEquals(3f, low.rb.getRating(), 0f);
        low.btnSubmitFeedback.performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // H7: returns from the lock screen count toward the rate and security prompts; no ad is loaded.
    @Test
    public void returnsFromTheLockCountTowardPrompts() {
        setPrefs("key_first_time_open", true);
        // Both preferences are set first; the counters are then checked after each return from the
        // lock screen.
        setPrefs("key_ready_to_show", true);
        open(true);
        // A single return raises both counters from 0 to 1, and no prompt is shown yet.
        assertEquals(1, VaultPrefs.instance.prefs.getInt("key_rate_counter", 0));
        assertEquals(1, VaultPrefs.instance.prefs.getInt("key_sequerity_counter", 0));
        assertNull(ShadowDialog.getLatestDialog());
        // From a stored 3, the next return brings up the security setup dialog.
        setPrefs("key_sequerity_counter", 3);
        open(true);
        assertEquals("Security setup", dialog().titleView.getText().toString());
        setPrefs("key_rate_counter", 8);
        open(true);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        // The rating prompt resets its counter to 0. The default of -1 proves the key was written,
        // not just missing.
        assertEquals(0, VaultPrefs.instance.prefs.getInt("key_rate_counter", -1));
    }

    // H9: ChangeDirActivity moves the old vault's folders into the active vault and reopens the home.
    @Test
    public void oldVaultIsMovedIntoTheActiveVault() throws Exception {
        File old = new File(MyApplication.storagePath, "Old");
        old.mkdirs();
        new FileOutputStream(new File(old, "c.png.jmv")).write(new byte[]{7});
        setPrefs("key_first_time_open", true);
        // Only create() runs. An existing old vault under storagePath makes the home screen start
        // ChangeDirActivity at once.
        BottomSheetActivity home = Robolectric.buildActivity(BottomSheetActivity.class).create().get();
        Intent change = shadowOf(home).getNextStartedActivity();
        assertEquals(ChangeDirActivity.class.getName(), change.getComponent().getClassName());
        ChangeDirActivity activity = Robolectric.buildActivity(ChangeDirActivity.class, change).setup().get();
        idle();
        // The "Old" folder and its file now sit inside the active vault, and the old storage root
        // is gone as a whole.
        assertTrue(new File(VaultFileUtils.getActiveVaultDir(), "Old/c.png.jmv").exists());
        assertFalse(new File(MyApplication.storagePath).exists());
        assertEquals(BottomSheetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After the move, the home screen is started again and ChangeDirActivity finishes.
        assertTrue(activity.isFinishing());
    }
}
