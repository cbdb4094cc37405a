/*
 * Exercises the screen that lists one vault folder and acts on its files. setUp writes six small
 * ".jmv" files with falling modification times so that their order is fixed, and gives the video a
 * duration; open() starts the screen on the folder through the PATH extra and drains the looper so
 * the list is loaded. The helpers lay out rows, select by a long press followed by taps, and read
 * the snackbar. The tests cover listing and covers, the layout switch, selection, opening each
 * type, the unhide, move, share and delete actions, the add menu's pickers and Back.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.data.SecretEntry;
import app.model2.FileEntry;
import app.vault.ui.InfoDialog;
import app.vault.ui.VaultFileUtils;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InFolderActivityTest {
    File folder;
    /**
     * The controller is kept after open() so that a test can drive the lifecycle, such as pause,
     * later on.
     */
    ActivityController<InFolderActivity> controller;

    // Newest first: the image, the video, the audio, the pdf, a pptx, a file of no known type.
    @Before
    public void setUp() throws Exception {
        // AsyncTasks run inline, so loads and file actions finish inside the call that starts
        // them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileProvider keeps its roots across tests, while each test has its own storage dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection is needed. A cached root from an earlier test would
        // point at that test's storage, and URIs for this test's share and open copies would not
        // resolve.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        folder = new File(VaultFileUtils.getActiveVaultDir(), "Trip");
        folder.mkdirs();
        // Each name keeps its type extension before ".jmv", and the screen chooses a cover by that
        // extension; "zzq" matches no known type.
        String[] names = {"a.jpg.jmv", "b.mp4.jmv", "c.mp3.jmv", "d.pdf.jmv", "e.pptx.jmv", "f.zzq.jmv"};
        for (int i = 0; i < names.length; i++) {
            // Times fall by 1000 ms per file, from 1,000,000 for a.jpg to 995,000 for f.zzq, so
            // newest first puts a at row 0 and f at row 5.
            file(folder, names[i]).setLastModified(1_000_000L - i * 1000L);
        }
        // A duration of 125000 ms is 125 s, which the video row must show as "02:05".
        ShadowMediaMetadataRetriever.addMetadata(new File(folder, "b.mp4.jmv").getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");
    }

    static File file(File dir, String name) throws Exception {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // Each file holds its own name as content, so every file is non-empty and no two are the
        // same.
        out.write(name.getBytes());
        out.close();
        return file;
    }

    InFolderActivity open() {
        Intent intent = new Intent().putExtra("PATH", folder.getAbsolutePath());
        controller = Robolectric.buildActivity(InFolderActivity.class, intent).setup();
        InFolderActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View row(InFolderActivity activity, int position) {
        RecyclerView list = activity.recyclerView;
        list.measure(0, 0);
        // The tall 1000x3000 layout binds every row, including a seventh one when a test adds a
        // file.
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String title(InFolderActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    static void select(InFolderActivity activity, int... positions) {
        // Only the first position is long-pressed, which starts selection mode; the rest are
        // tapped, because taps made outside selection mode would open the file instead.
        row(activity, positions[0]).performLongClick();
        for (int i = 1; i < positions.length; i++) {
            row(activity, positions[i]).performClick();
        }
    }

    static String snackbar(InFolderActivity activity) {
        // The snackbar is shown through posted work, so the looper is drained before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    // F1: newest first, each with its cover by type; a file of no known type still lists; an empty folder shows the empty view.
    @Test
    public void listsTheFolderNewestFirstWithCoversByType() throws Exception {
        InFolderActivity activity = open();
        assertEquals("Trip", title(activity));
        // All six files are listed, including f.zzq, whose type is unknown.
        assertEquals(6, activity.items.size());
        assertEquals("a.jpg", ((TextView) row(activity, 0).findViewById(R.id.tvAllName)).getText().toString());
        assertEquals(FileEntry.FileType.IMAGE, activity.items.get(0).type);
        View video = row(activity, 1);
        assertEquals(View.VISIBLE, video.findViewById(R.id.rlVideoCover).getVisibility());
        assertEquals("02:05", ((TextView) video.findViewById(R.id.tvdurationInFOlder)).getText().toString());
        assertEquals(View.VISIBLE, row(activity, 2).findViewById(R.id.rlAudioCover).getVisibility());
        assertEquals(FileEntry.FileType.PDF, activity.items.get(3).type);
        // The PDF row keeps the video cover hidden, so covers do not bleed between types.
        assertEquals(View.GONE, row(activity, 3).findViewById(R.id.rlVideoCover).getVisibility());
        assertEquals(FileEntry.FileType.PPTX, activity.items.get(4).type);
        // The name is shown without ".jmv".
        assertEquals("f.zzq", ((TextView) row(activity, 5).findViewById(R.id.tvAllName)).getText().toString());
        assertEquals(View.GONE, activity.emptyView.getVisibility());

        // Reassigning folder makes the next open() start on an empty directory.
        folder = new File(VaultFileUtils.getActiveVaultDir(), "Empty");
        folder.mkdirs();
        assertEquals(View.VISIBLE, open().emptyView.getVisibility());
    }

    // F2: the list/grid item switches the layout, and the next visit keeps it.
    @Test
    public void listGridItemSwitchesAndKeepsTheLayout() {
        InFolderActivity activity = open();
        // The screen starts with a linear list by default.
        assertFalse(activity.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_list_grid));
        assertTrue(activity.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        // A fresh activity also opens as a grid, so the choice is stored beyond the activity.
        assertTrue(open().recyclerView.getLayoutManager() instanceof GridLayoutManager);
    }

    // F3: a long press starts selection, taps toggle, the title counts; select all toggles all.
    @Test
    public void longPressSelectsAndTapsToggle() {
        InFolderActivity activity = open();
        row(activity, 0).performLongClick();
        // The title reads "selected / total", here 1 of 6.
        assertEquals("1 / 6", title(activity));
        assertEquals(View.VISIBLE, activity.optionsLayout.getVisibility());
        row(activity, 2).performClick();
        assertEquals("2 / 6", title(activity));
        row(activity, 0).performClick();
        assertEquals("1 / 6", title(activity));
        // A bare RoboMenuItem that carries only the id is enough, so the handler dispatches on the
        // item id alone.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_select_all));
        assertEquals("6 / 6", title(activity));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_select_all));
        assertEquals("0 / 6", title(activity));
    }

    // F4: an image opens the preview on the folder's images at that one; the folder reloads on return.
    @Test
    public void imageOpensThePreviewAndReloadsOnReturn() throws Exception {
        // An extra image at time 1000 is the oldest file and takes row 6.
        file(folder, "g.png.jmv").setLastModified(1_000L);
        InFolderActivity activity = open();
        row(activity, 6).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePreviewActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(443, started.requestCode);
        // Only the two images, a.jpg and g.png, are passed, and the tapped g.png is second of
        // them, so the index is 1 and the list size is 2.
        assertEquals(1, started.intent.getIntExtra("CurrentPosition", -1));
        assertEquals(2, started.intent.getStringArrayListExtra("arrayString").size());
        // The file is deleted before the result returns, so a count back at 6 proves that the
        // reload re-reads the disk.
        new File(folder, "g.png.jmv").delete();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(6, activity.items.size());
    }

    // F5: an audio file opens the vault audio player; leaving the folder pauses it.
    @Test
    public void audioOpensThePlayerAndLeavingPausesIt() {
        String audio = new File(folder, "c.mp3.jmv").getAbsolutePath();
        // The shadow player only plays data sources registered this way; here it is given a 3000
        // ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(3000, 0));
        InFolderActivity activity = open();
        row(activity, 2).performClick();
        assertNotNull(activity.audioPlayerDialog);
        assertEquals(activity.audioPlayerDialog, ShadowDialog.getLatestDialog());
        assertTrue(activity.audioPlayerDialog.isShowing());
        // The player's title shows the full file name, with ".jmv" kept.
        assertEquals("c.mp3.jmv", activity.audioPlayerDialog.tvTitle.getText().toString());
        assertTrue(activity.audioPlayerDialog.mediaPlayer.isPlaying());
        // Pausing through the controller runs the activity's onPause, which must stop playback.
        controller.pause();
        assertFalse(activity.audioPlayerDialog.mediaPlayer.isPlaying());
    }

    // F6: a video opens the player with the folder's videos and its index.
    @Test
    public void videoOpensThePlayer() throws Exception {
        // A second, oldest video at row 6, so that its index among the videos is 1.
        file(folder, "h.mp4.jmv").setLastModified(1_000L);
        InFolderActivity activity = open();
        row(activity, 6).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        Bundle info = started.getBundleExtra("video_info");
        assertEquals(1, info.getInt("video_index"));
        ArrayList<SecretEntry> videos = (ArrayList<SecretEntry>) info.getSerializable("video_list");
        // SecretEntry.value carries the absolute path of each video, in list order.
        assertEquals(new File(folder, "h.mp4.jmv").getAbsolutePath(), videos.get(1).value);
    }

    // F7: a document is copied out without ".jmv" and opened with a chooser; the copy goes on return.
    @Test
    public void documentOpensWithAChooser() {
        InFolderActivity activity = open();
        // Row 3 is d.pdf.
        row(activity, 3).performClick();
        File copy = new File(VaultFileUtils.shareDir, "d.pdf");
        assertTrue(copy.exists());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        assertEquals("Open with", started.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent view = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The MIME type follows the real extension once ".jmv" is dropped.
        assertEquals("application/pdf", view.getType());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        // Returning from the chooser deletes the temporary copy.
        assertFalse(copy.exists());
    }

    // F8: unhide asks for a destination (Browse picks one), copies the files out without ".jmv" and removes them from the vault.
    @Test
    public void unhideCopiesOutAndRemovesFromTheVault() {
        InFolderActivity activity = open();
        activity.unhidePreview.performClick();
        // With nothing selected, unhide shows only a snackbar and no dialog.
        assertEquals("There is no item selected for unhide.", snackbar(activity));
        // a.jpg and d.pdf are selected, at rows 0 and 3.
        select(activity, 0, 3);
        activity.unhidePreview.performClick();
        InfoDialog chooser = (InfoDialog) ShadowDialog.getLatestDialog();
        // Browse opens a second dialog on top of the first. Accepting its default leaves external
        // storage root as the destination, which is where the files are checked below.
        chooser.findViewById(R.id.tvBrowseFolder).performClick();
        InfoDialog picker = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("Choose Folder", picker.titleView.getText().toString());
        picker.okButton.performClick();
        chooser.okButton.performClick();
        File root = Environment.getExternalStorageDirectory();
        assertTrue(new File(root, "a.jpg").exists());
        assertTrue(new File(root, "d.pdf").exists());
        assertFalse(new File(folder, "a.jpg.jmv").exists());
        // An idle, a one-second clock advance, and another idle: the reload runs after a delay,
        // and it must finish before the count falls from 6 to 4.
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        idle();
        assertEquals(4, activity.items.size());
    }

    // F9: move lists the other vault folders and moves the selection there; with none, a toast.
    @Test
    public void moveSendsTheSelectionToAnotherFolder() {
        InFolderActivity activity = open();
        select(activity, 0);
        activity.movePreview.performClick();
        // With no other folder, only a toast appears and no dialog.
        assertEquals("No another folders found", ShadowToast.getTextOfLatestToast());
        File other = new File(VaultFileUtils.getActiveVaultDir(), "Other");
        other.mkdirs();
        activity.movePreview.performClick();
        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("Move To", dialog.titleView.getText().toString());
        // OK moves the file to "Other", the only other folder.
        dialog.okButton.performClick();
        idle();
        assertTrue(new File(other, "a.jpg.jmv").exists());
        assertFalse(new File(folder, "a.jpg.jmv").exists());
        assertEquals("moved to Other", ShadowToast.getTextOfLatestToast());
        // The list drops the moved file, leaving 6 − 1 = 5.
        assertEquals(5, activity.items.size());
    }

    // F9 fault: a file that cannot be copied into the target, or whose copy fails part way, stays
    // where it was.
    @Test
    public void moveKeepsAFileItCouldNotCopy() throws Exception {
        // A plain file in the vault root takes the name of the other entry, so the confirmed move
        // has no folder to copy into; the file must stay and the count must stay at 6.
        file(VaultFileUtils.getActiveVaultDir(), "notAFolder");
        InFolderActivity activity = open();
        select(activity, 0);
        activity.movePreview.performClick();
        ((InfoDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        idle();
        assertTrue(new File(folder, "a.jpg.jmv").exists());
        assertEquals(6, activity.items.size());
        // A write that fails part way (disk full) keeps the file and leaves no part copy.
        File other = new File(VaultFileUtils.getActiveVaultDir(), "notAFolder");
        other.delete();
        other.mkdirs();
        // The target name is a link to /dev/full, so the copy fails part way through; the check
        // below expects the link itself to be removed.
        Path copy = Files.createSymbolicLink(new File(other, "a.jpg.jmv").toPath(), Paths.get("/dev/full"));
        select(activity, 0);
        activity.movePreview.performClick();
        ((InfoDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        idle();
        assertTrue(new File(folder, "a.jpg.jmv").exists());
        // NOFOLLOW_LINKS tests the link itself, not /dev/full, which always exists.
        assertFalse(Files.exists(copy, LinkOption.NOFOLLOW_LINKS));
    }

    // F10: share hands copies from the share dir to a chooser and removes them on return.
    @Test
    public void shareHandsOutCopiesAndRemovesThem() {
        InFolderActivity activity = open();
        select(activity, 0, 3);
        activity.sharePreview.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // Both selected files go out in one SEND_MULTIPLE intent as two streams.
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // Copies shared from this screen get a leading dot, unlike the viewer's single share,
        // which uses the plain "x.jpg".
        File copy = new File(VaultFileUtils.shareDir, ".a.jpg");
        assertTrue(copy.exists());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertFalse(copy.exists());
    }

    // F11: delete, after its dialog, removes the selected files.
    @Test
    public void deleteRemovesTheSelection() {
        InFolderActivity activity = open();
        // a.jpg and b.mp4 are selected, at rows 0 and 1.
        select(activity, 0, 1);
        activity.deletePreview.performClick();
        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete", dialog.titleView.getText().toString());
        dialog.okButton.performClick();
        idle();
        assertFalse(new File(folder, "a.jpg.jmv").exists());
        assertFalse(new File(folder, "b.mp4.jmv").exists());
        // The two deleted files leave the list, so 6 − 2 = 4.
        assertEquals(4, activity.items.size());
    }

    // F12: the add menu's rows start the four pickers for this folder; their return reloads it.
    @Test
    public void addMenuStartsThePickers() throws Exception {
        InFolderActivity activity = open();
        // Parallel arrays: the i-th menu row, the screen it must start, and its request code.
        int[] rows = {R.id.fabHidePhoto, R.id.fabHideVideo, R.id.fabHideAudio, R.id.fabHideDocs};
        Class<?>[] screens = {GalleryActivity.class, VidGalleryActivity.class, AudioGalleryActivity.class, DocGallery.class};
        int[] codes = {321, 432, 43, 321};
        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < rows.length; i++) {
            // The menu is reopened each round and the row checked visible before it is clicked, so
            // every row is reached through an open menu.
            activity.mainFab.performClick();
            assertEquals(View.VISIBLE, activity.findViewById(rows[i]).getVisibility());
            activity.findViewById(rows[i]).performClick();
            started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(codes[i], started.requestCode);
            assertEquals(folder.getAbsolutePath(), started.intent.getStringExtra("hidepath"));
            assertTrue(started.intent.getBooleanExtra("FROM_IN_FOLDER", false));
        }
        // A file added before the last picker returns must show up in the reload, bringing the
        // count to 7.
        file(folder, "i.txt.jmv");
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, activity.items.size());
    }

    // F13: Back closes the add menu, then leaves selection, then the screen.
    @Test
    public void backStepsOut() {
        InFolderActivity activity = open();
        activity.mainFab.performClick();
        // The add menu is opened and then selection started, so that Back has both layers to
        // close.
        select(activity, 0);
        activity.onBackPressed();
        // The first Back closes only the add menu and keeps the selection.
        assertFalse(activity.fabMenuOpen);
        assertTrue(activity.selectionMode);
        activity.onBackPressed();
        assertFalse(activity.selectionMode);
        // Leaving selection mode restores the folder name as the title.
        assertEquals("Trip", title(activity));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
