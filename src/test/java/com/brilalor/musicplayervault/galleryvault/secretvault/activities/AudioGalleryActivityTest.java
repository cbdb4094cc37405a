/*
 * Robolectric tests for the audio picker that hides device audio in a vault folder. setUp runs
 * AsyncTasks inline, registers a fake media store with two Music files, a ringtone and an image,
 * and creates the vault's Songs folder. start builds the picker with or without Songs as its
 * target, and row lays a list out and returns one row. The tests click rows, menu items, the
 * bottom bar and dialogs, and check views, toasts and files.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import app.vault.ui.InfoDialog;
import app.vault.ui.VaultFileUtils;
import app.widget.AudioPreviewDialog;
import testutil.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class AudioGalleryActivityTest {
    MediaStoreProvider media;
    /**
     * songA is 2048 bytes and songB is 1024, so the size labels and the hidden copy's length tell
     * them apart.
     */
    File root, vault, songA, songB;

    @Before
    public void setUp() throws Exception {
        // AsyncTasks run inline, so loading and hiding are finished when a call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        media = MediaStoreProvider.register();
        root = Environment.getExternalStorageDirectory();
        songA = media.add(new File(root, "Music/a.mp3"), MediaStoreProvider.AUDIO, "audio/mpeg", 2048);
        songB = media.add(new File(root, "Music/b.mp3"), MediaStoreProvider.AUDIO, "audio/mpeg", 1024);
        // The ringtone makes a second audio folder. The image is not audio and must not be listed.
        media.add(new File(root, "Ringtones/r.ogg"), MediaStoreProvider.AUDIO, "audio/ogg", 512);
        media.add(new File(root, "DCIM/p.jpg"), MediaStoreProvider.IMAGE, "image/jpeg", 512);
        vault = VaultFileUtils.getActiveVaultDir();
        new File(vault, "Songs").mkdirs();
    }

    // Starts the picker as the folder screen does (with a target) or without one.
    AudioGalleryActivity start(boolean withTarget) {
        Intent intent = new Intent();
        if (withTarget) {
            // hidepath names the target folder and FROM_IN_FOLDER marks the caller. Without these
            // extras the picker starts with no target.
            intent.putExtra("hidepath", new File(vault, "Songs").getAbsolutePath());
            intent.putExtra("FROM_IN_FOLDER", true);
        }
        AudioGalleryActivity activity = Robolectric.buildActivity(AudioGalleryActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(RecyclerView list, int position) {
        idle();
        // Exact specs give the list a fixed 1000 by 2000 size so rows get laid out.
        // findViewByPosition returns null for a row that has not been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // Opens the Music folder (second row: the ringtone is newer).
    static void openMusic(AudioGalleryActivity activity) {
        row(activity.folderList, 1).performClick();
        idle();
    }

    // A1: the device's audio folders, newest first, with their counts.
    @Test
    public void listsTheDevicesAudioFolders() {
        AudioGalleryActivity activity = start(true);
        assertEquals("Audios", activity.getSupportActionBar().getTitle());
        assertEquals("Songs", activity.bottomBar.selectedFolderText.getText().toString());
        // There are two folders because the image's DCIM folder is not counted; each count shows
        // in parentheses.
        assertEquals(2, activity.folderList.getAdapter().getItemCount());
        assertEquals("Ringtones", text(row(activity.folderList, 0), R.id.tvFolderName));
        assertEquals("(1)", text(row(activity.folderList, 0), R.id.tvTotalCount));
        assertEquals("Music", text(row(activity.folderList, 1), R.id.tvFolderName));
        assertEquals("(2)", text(row(activity.folderList, 1), R.id.tvTotalCount));
    }

    // A2: a folder's files with name and size; tap and the menu select; info shows the help.
    @Test
    public void opensAFolderAndSelects() {
        AudioGalleryActivity activity = start(true);
        openMusic(activity);
        assertEquals(View.GONE, activity.folderList.getVisibility());
        assertEquals("Music", activity.getSupportActionBar().getTitle());
        // After a folder is opened, image_preview_quick reads false even with a default of true,
        // so the key has been written as false.
        assertFalse(activity.prefs.prefs.getBoolean("image_preview_quick", true));
        View first = row(activity.audioList, 0);
        // b.mp3 is row 0. 1024 bytes shows as 1 KB and 2048 bytes as 2 KB.
        assertEquals("b.mp3", text(first, R.id.tvAudioFolderName));
        assertEquals("1 KB", text(first, R.id.tvAudioCount));
        assertEquals("2 KB", text(row(activity.audioList, 1), R.id.tvAudioCount));
        // Hide stays disabled until something is selected, and is disabled again once the
        // selection is empty.
        assertFalse(activity.bottomBar.hideLayout.isEnabled());
        first.performClick();
        assertEquals(View.VISIBLE, row(activity.audioList, 0).findViewById(R.id.ivAudio1).getVisibility());
        assertEquals("(1)", activity.bottomBar.selectionCounterText.getText().toString());
        assertTrue(activity.bottomBar.hideLayout.isEnabled());
        idle();
        // Select all works as a toggle. The first use selects both files and renames the item to
        // Unselect all, and the second use clears the selection.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.item_sele_all));
        assertEquals("(2)", activity.bottomBar.selectionCounterText.getText().toString());
        idle();
        assertEquals("Unselect all", activity.selectAllItem.getTitle().toString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.item_sele_all));
        assertEquals("(0)", activity.bottomBar.selectionCounterText.getText().toString());
        assertFalse(activity.bottomBar.hideLayout.isEnabled());
        idle();
        // The info item opens a help dialog titled Audio Preview, which its OK button closes.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.item_hide_image_info));
        InfoDialog help = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("Audio Preview", help.titleView.getText().toString());
        help.okButton.performClick();
        assertFalse(help.isShowing());
    }

    // A3: a long press previews the file; a broken file is reported.
    @Test
    public void longPressPreviewsTheFile() {
        // b.mp3 gets 65000 ms, shown as 01:05. a.mp3 throws an IOException when it is set as the
        // player's data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(songB.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource(songA.getAbsolutePath()), new IOException("broken"));
        AudioGalleryActivity activity = start(true);
        openMusic(activity);
        row(activity.audioList, 0).performLongClick();
        AudioPreviewDialog preview = activity.audioPreview;
        assertTrue(preview.isShowing());
        assertTrue(preview.mediaPlayer.isPlaying());
        assertEquals("b.mp3", preview.titleView.getText().toString());
        assertEquals("01:05", preview.durationView.getText().toString());
        preview.playPauseIcon.performClick();
        assertFalse(preview.mediaPlayer.isPlaying());
        preview.findViewById(R.id.tvClose).performClick();
        assertFalse(preview.isShowing());
        // Row 1 is the broken a.mp3, so only a toast appears and the preview stays closed.
        row(activity.audioList, 1).performLongClick();
        assertEquals("audio might be currepted", ShadowToast.getTextOfLatestToast());
        assertFalse(preview.isShowing());
    }

    // A4: the bottom bar's folder sheet picks a vault folder or creates one.
    @Test
    public void picksOrCreatesTheTargetFolder() {
        new File(vault, "Podcasts").mkdirs();
        // Without a target, the bar asks for a folder to be selected.
        AudioGalleryActivity activity = start(false);
        assertEquals("Select Folder", activity.bottomBar.selectedFolderText.getText().toString());
        activity.bottomBar.folderSelectionLayout.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView folders = sheet.findViewById(R.id.rvMoveToFolders);
        View podcasts = row(folders, 0);
        // The sheet lists the vault's folders, Songs and Podcasts, and the test does not rely on
        // their order: it looks for Podcasts in either row.
        if (!text(podcasts, R.id.tvMoveToFolderName).equals("Podcasts")) podcasts = row(folders, 1);
        podcasts.performClick();
        assertFalse(sheet.isShowing());
        assertEquals("Podcasts", activity.bottomBar.selectedFolderText.getText().toString());
        // Picking a folder closes the sheet and sets hidePath to that folder's absolute path.
        assertEquals(new File(vault, "Podcasts").getAbsolutePath(), activity.hidePath);

        activity.bottomBar.folderSelectionLayout.performClick();
        sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.rlCreateNewFolderA).performClick();
        InfoDialog create = (InfoDialog) ShadowDialog.getLatestDialog();
        EditText name = create.findViewById(R.id.etNewFolder);
        create.okButton.performClick();
        // An empty name is rejected with an error on the field.
        assertEquals("Enter folder name ", name.getError().toString());
        name.setText("songs");
        // songs clashes with the existing Songs folder, so the name check ignores case.
        create.okButton.performClick();
        assertEquals("Folder name already exist,\nTry with another folder Name", name.getError().toString());
        name.setText("Demo");
        // A new name creates the directory, closes both dialogs and makes the new folder the
        // target.
        create.okButton.performClick();
        assertFalse(create.isShowing());
        assertFalse(sheet.isShowing());
        assertTrue(new File(vault, "Demo").isDirectory());
        assertEquals("Demo", activity.bottomBar.selectedFolderText.getText().toString());
        assertEquals(new File(vault, "Demo").getAbsolutePath(), activity.hidePath);
    }

    // A4: a vault that cannot be listed (a file at its path) opens the sheet with no folders.
    @Test
    public void opensTheSheetWhenTheVaultCannotBeListed() throws Exception {
        // Replacing the vault directory with a plain file makes listing it fail. The sheet must
        // still open, with zero folders.
        new File(vault, "Songs").delete();
        vault.delete();
        vault.createNewFile();
        AudioGalleryActivity activity = start(false);
        activity.bottomBar.folderSelectionLayout.performClick();
        RecyclerView folders = activity.moveToDialog.findViewById(R.id.rvMoveToFolders);
        assertEquals(0, folders.getAdapter().getItemCount());
    }

    // A5: Hide needs a target; with one the selection is copied into it and leaves the device.
    @Test
    public void hidesTheSelectionIntoTheTarget() throws Exception {
        AudioGalleryActivity noTarget = start(false);
        openMusic(noTarget);
        row(noTarget.audioList, 0).performClick();
        // Without a target, Hide only shows a toast.
        noTarget.bottomBar.hideLayout.performClick();
        assertEquals("Select folder first at bottom", ShadowToast.getTextOfLatestToast());

        AudioGalleryActivity activity = start(true);
        openMusic(activity);
        row(activity.audioList, 0).performClick();
        activity.bottomBar.hideLayout.performClick();
        InfoDialog confirm = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to hide selected ?", confirm.messageView.getText().toString());
        // Counts the media rows before hiding, so the check below can confirm exactly one is
        // removed.
        int rows = media.count();
        confirm.okButton.performClick();
        idle();
        File hidden = new File(vault, "Songs/b.mp3.jmv");
        // Row 0 was b.mp3, so its hidden copy (Songs/b.mp3.jmv) has 1024 bytes. The original is
        // deleted, a.mp3 stays, and the picker finishes.
        assertEquals(1024, hidden.length());
        assertFalse(songB.exists());
        assertTrue(songA.exists());
        assertEquals(rows - 1, media.count());
        assertTrue(activity.isFinishing());
    }
}
