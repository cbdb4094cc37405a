/*
 * Robolectric tests for the video picker, VidGalleryActivity, run against a fake media store that
 * holds three videos. a.mp4 (3000 bytes) and b.mp4 (10 bytes) sit in DCIM/Camera, c.mp4 sits in
 * Movies, and an empty Trips folder is made inside the active vault directory. Each test builds a
 * fresh activity through start, then drives it in the order the screen needs: open a folder with
 * openCamera, toggle items with select, then press the bottom bar, the menu or Back. Background
 * loading runs inline and posted work runs on idle, so every assertion after a helper sees settled
 * state.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import app.vault.ui.InfoDialog;
import app.vault.ui.VaultFileUtils;
import testutil.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class VidGalleryActivityTest {
    /**
     * Kept so a test can count the rows left after a hide, since hiding removes both the source's
     * row and its file.
     */
    MediaStoreProvider media;
    /**
     * camera is the source folder of two videos; trips is the hide target passed as hidepath.
     */
    File camera, trips;

    @Before
    public void setUp() throws Exception {
        // AsyncTask work runs on the calling thread, so loading and hiding finish before the next
        // idle() and their results are visible at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Served under the "media" authority, so the activity's media queries and deletes reach
        // this table.
        media = MediaStoreProvider.register();
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Insertion order sets date_added to 1, 2 and 3, which makes c.mp4 the newest; a.mp4's
        // 3000 bytes let the hide test recognise its copy by length.
        media.add(new File(camera, "a.mp4"), MediaStoreProvider.VIDEO, "video/mp4", 3000);
        media.add(new File(camera, "b.mp4"), MediaStoreProvider.VIDEO, "video/mp4", 10);
        media.add(new File(Environment.getExternalStorageDirectory(), "Movies/c.mp4"), MediaStoreProvider.VIDEO, "video/mp4", 10);
        // mkdirs makes Trips an existing vault folder, used as a target and as the clashing name
        // in the create-folder test.
        trips = new File(VaultFileUtils.getActiveVaultDir(), "Trips");
        trips.mkdirs();
    }

    // Starts the picker as the folder screen does (with hidePath) or without a target folder.
    VidGalleryActivity start(String hidePath) {
        // Every start sets FROM_IN_FOLDER to true; hidepath is put only when given, so start(null)
        // opens with no target folder.
        Intent intent = new Intent().putExtra("FROM_IN_FOLDER", true);
        if (hidePath != null) intent.putExtra("hidepath", hidePath);
        // setup() runs the activity through create, start, resume and visible; idle() then runs
        // what those steps posted to the main looper.
        VidGalleryActivity activity = Robolectric.buildActivity(VidGalleryActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Under Robolectric's paused looper, posted work waits until this call, so the helpers
        // call it after each action.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        // A fixed 480 by 800 measure and layout makes the RecyclerView bind its holders; before a
        // layout, findViewHolderForAdapterPosition gives null and the itemView access throws. The
        // layout is redone on each call so the rows reflect the latest adapter data.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // Opens the Camera folder (the newest video is in Movies, so Camera is the second row).
    static void openCamera(VidGalleryActivity activity) {
        row(activity.folderList, 1).performClick();
        idle();
    }

    // The toolbar holds the options menu (the screen's support action bar).
    static MenuItem item(VidGalleryActivity activity, int id) {
        return activity.toolbar.getMenu().findItem(id);
    }

    static void select(VidGalleryActivity activity, int position) {
        // A tap on a grid row toggles that video's selection; idle() lets the counter and the tick
        // update.
        row(activity.folderImageList, position).performClick();
        idle();
    }

    // V1: the device's video folders with their counts; the bottom bar names the target folder.
    @Test
    public void listsVideoFoldersAndTheTarget() {
        VidGalleryActivity activity = start(trips.getAbsolutePath());
        // There are two folders because the three videos sit in Camera and Movies; Movies comes
        // first because c.mp4 has the highest date_added.
        assertEquals(2, activity.folderList.getAdapter().getItemCount());
        assertEquals("Movies", text(row(activity.folderList, 0), R.id.tvFolderName));
        assertEquals("(1)", text(row(activity.folderList, 0), R.id.tvTotalCount));
        assertEquals("Camera", text(row(activity.folderList, 1), R.id.tvFolderName));
        assertEquals("(2)", text(row(activity.folderList, 1), R.id.tvTotalCount));
        // The target name is the last segment of the hidepath passed in, here Trips.
        assertEquals("Trips", activity.moveToLayout.selectedFolderText.getText().toString());
        assertEquals("Videos", activity.getSupportActionBar().getTitle().toString());
    }

    // V2: a folder opens as a grid; taps toggle the selection; the menu selects all; info shows help.
    @Test
    public void selectsVideosInAFolder() {
        VidGalleryActivity activity = start(trips.getAbsolutePath());
        openCamera(activity);
        assertEquals(View.VISIBLE, activity.folderImageList.getVisibility());
        assertEquals(View.GONE, activity.folderList.getVisibility());
        assertEquals("Camera", activity.getSupportActionBar().getTitle().toString());
        // Camera holds a.mp4 and b.mp4, so the grid has two items.
        assertEquals(2, activity.folderImageList.getAdapter().getItemCount());
        select(activity, 0);
        assertEquals("(1)", activity.moveToLayout.selectionCounterText.getText().toString());
        assertEquals(View.VISIBLE, row(activity.folderImageList, 0).findViewById(R.id.ivSelecttick).getVisibility());
        // A second tap on the same row clears it, and with nothing selected the hide button is
        // disabled.
        select(activity, 0);
        assertEquals("(0)", activity.moveToLayout.selectionCounterText.getText().toString());
        assertFalse(activity.moveToLayout.hideLayout.isEnabled());

        // The menu handler is called directly with the item found in the toolbar menu, as a tap on
        // it would do.
        activity.onOptionsItemSelected(item(activity, R.id.item_sele_all));
        idle();
        assertEquals("(2)", activity.moveToLayout.selectionCounterText.getText().toString());
        // After select all, the same item offers the reverse, and a second call clears both
        // videos.
        assertEquals("Unselect all", item(activity, R.id.item_sele_all).getTitle().toString());
        activity.onOptionsItemSelected(item(activity, R.id.item_sele_all));
        assertEquals("(0)", activity.moveToLayout.selectionCounterText.getText().toString());

        activity.onOptionsItemSelected(item(activity, R.id.item_hide_image_info));
        // getLatestDialog gives the most recently shown dialog, here the help shown by the info
        // item.
        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("Video Preview", dialog.titleView.getText().toString());
        dialog.okButton.performClick();
        assertFalse(dialog.isShowing());
    }

    // V3: a long press previews the video in DemoVideoView; its close button and Back return.
    @Test
    public void longPressPreviewsTheVideo() {
        VidGalleryActivity activity = start(trips.getAbsolutePath());
        openCamera(activity);
        // Position 1 is a.mp4, not b.mp4: the grid lists b.mp4 (date_added 2) before a.mp4
        // (date_added 1), as the path check below shows.
        row(activity.folderImageList, 1).performLongClick();
        // exitOnHome is cleared while the preview is open and is set again only once the preview's
        // result comes back.
        assertFalse(activity.exitOnHome);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        String path = new File(camera, "a.mp4").getAbsolutePath();
        assertEquals(path, preview.getStringExtra("path"));
        // Robolectric only records the started intent, so the preview activity is built here from
        // that intent.
        DemoVideoView view = Robolectric.buildActivity(DemoVideoView.class, preview).setup().get();
        ShadowVideoView video = shadowOf((VideoView) view.findViewById(R.id.preview_vv));
        assertEquals(path, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        view.findViewById(R.id.rlbbtm).performClick();
        assertTrue(view.isFinishing());
        // A second instance is built because the first is already finishing after its close
        // button.
        DemoVideoView view2 = Robolectric.buildActivity(DemoVideoView.class, preview).setup().get();
        view2.onBackPressed();
        assertTrue(view2.isFinishing());
        // Feeding back a cancelled result for the preview intent is what restores exitOnHome.
        shadowOf(activity).receiveResult(preview, Activity.RESULT_CANCELED, null);
        assertTrue(activity.exitOnHome);
    }

    // V4: the folder button opens the vault folders; a pick becomes the target; new folders are checked.
    @Test
    public void picksAndCreatesTheTargetFolder() {
        // Together with Trips from setUp, this gives the sheet two vault folders to list.
        new File(VaultFileUtils.getActiveVaultDir(), "Work").mkdirs();
        // With no hidepath, the bar shows its placeholder text.
        VidGalleryActivity activity = start(null);
        assertEquals("Select Folder", activity.moveToLayout.selectedFolderText.getText().toString());
        activity.moveToLayout.folderSelectionLayout.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView folders = sheet.findViewById(R.id.rvMoveToFolders);
        assertEquals(2, folders.getAdapter().getItemCount());
        // The sheet's order is not checked, so the Work row is found by its name.
        View work = text(row(folders, 0), R.id.tvMoveToFolderName).equals("Work") ? row(folders, 0) : row(folders, 1);
        work.performClick();
        assertFalse(sheet.isShowing());
        assertEquals("Work", activity.moveToLayout.selectedFolderText.getText().toString());
        // Picking a folder also sets hidePath to that folder's absolute path, the target a hide
        // will use.
        assertEquals(new File(VaultFileUtils.getActiveVaultDir(), "Work").getAbsolutePath(), activity.hidePath);

        activity.moveToLayout.folderSelectionLayout.performClick();
        sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.rlCreateNewFolderA).performClick();
        InfoDialog create = (InfoDialog) ShadowDialog.getLatestDialog();
        EditText name = create.findViewById(R.id.etNewFolder);
        // An empty name is rejected with an error on the field; the message text, trailing space
        // included, must match exactly.
        create.okButton.performClick();
        assertEquals("Enter folder name ", name.getError().toString());
        // "trips" differs only in case from the existing Trips, yet the test expects the clash
        // error, so the name check must ignore case.
        name.setText("trips");
        create.okButton.performClick();
        assertEquals("Folder name already exist,\nTry with another folder Name", name.getError().toString());
        // A fresh name closes both dialogs, creates the directory and makes it the target.
        name.setText("Clips");
        create.okButton.performClick();
        assertFalse(create.isShowing());
        assertFalse(sheet.isShowing());
        assertTrue(new File(VaultFileUtils.getActiveVaultDir(), "Clips").isDirectory());
        assertEquals("Clips", activity.moveToLayout.selectedFolderText.getText().toString());
    }

    // V4: a vault that cannot be listed (a file at its path) opens the sheet with no folders.
    @Test
    public void opensTheSheetWhenTheVaultCannotBeListed() throws Exception {
        File vault = VaultFileUtils.getActiveVaultDir();
        // Trips is deleted first because File.delete removes only empty directories.
        trips.delete();
        vault.delete();
        // A plain file at the vault path makes listing it fail, and the sheet must then open with
        // an empty list rather than crash.
        vault.createNewFile();
        VidGalleryActivity activity = start(null);
        activity.moveToLayout.folderSelectionLayout.performClick();
        // The sheet is read through the activity's moveToDialog field rather than as the latest
        // dialog.
        RecyclerView folders = activity.moveToDialog.findViewById(R.id.rvMoveToFolders);
        assertEquals(0, folders.getAdapter().getItemCount());
    }

    // V5: without a target the hide is refused; with one the selection is copied as .jmv and unlisted.
    @Test
    public void hidesTheSelectedVideosIntoTheTarget() throws Exception {
        // With no target folder, pressing hide with a selection only shows the toast.
        VidGalleryActivity refused = start(null);
        openCamera(refused);
        select(refused, 0);
        refused.moveToLayout.hideLayout.performClick();
        assertEquals("Select folder first at bottom", ShadowToast.getTextOfLatestToast());

        VidGalleryActivity activity = start(trips.getAbsolutePath());
        openCamera(activity);
        // Position 1 is a.mp4, the 3000-byte video.
        select(activity, 1);
        activity.moveToLayout.hideLayout.performClick();
        InfoDialog confirm = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to hide selected ?", confirm.messageView.getText().toString());
        // A file with the plain hidden name already exists, so the copy must take a new name.
        new File(trips, "a.mp4.jmv").createNewFile();
        confirm.okButton.performClick();
        idle();
        // A name already in the folder gets a "[n]" prefix.
        assertEquals(3000, new File(trips, "[1]a.mp4.jmv").length());
        // The source is gone and its row is removed (three rows become two), while the unselected
        // b.mp4 stays; the provider's delete removes the files behind the rows.
        assertFalse(new File(camera, "a.mp4").exists());
        assertTrue(new File(camera, "b.mp4").exists());
        assertEquals(2, media.count());
        // Once the hide completes, the progress dialog is closed and the screen finishes.
        assertFalse(activity.progressDialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    // V6: Back clears the selection, then leaves the folder, then closes the screen.
    @Test
    public void backStepsOutOneLevelAtATime() {
        VidGalleryActivity activity = start(trips.getAbsolutePath());
        openCamera(activity);
        select(activity, 0);
        // The first Back only clears the selection; the grid stays.
        activity.onBackPressed();
        assertEquals("(0)", activity.moveToLayout.selectionCounterText.getText().toString());
        assertEquals(View.VISIBLE, activity.folderImageList.getVisibility());
        // The second Back returns to the folder list and its Videos title without finishing.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.folderList.getVisibility());
        assertEquals("Videos", activity.getSupportActionBar().getTitle().toString());
        assertFalse(activity.isFinishing());
        // Only the third Back finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
