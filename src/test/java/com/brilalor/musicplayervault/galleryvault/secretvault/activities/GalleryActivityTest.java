/*
 * Exercises the image picker that hides device photos in a vault folder. setUp registers a media
 * store holding three images in two device folders; start() opens the picker as the folder screen
 * does, with an optional target vault folder. The helpers lay out list rows, tap images and pick
 * menu items, and each one drains the main looper so that loads and posted UI work finish before
 * the next assertion. The tests cover the folder list, selection, preview, choosing or creating
 * the target, hiding and stepping out with Back.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.vault.ui.InfoDialog;
import app.vault.ui.VaultFileUtils;
import app.widget.ImagePreviewView;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import testutil.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    MediaStoreProvider media;
    /**
     * Device camera folder. The two images added to it make the folder that lists second, with a
     * count of 2.
     */
    File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");

    @Before
    public void setUp() throws Exception {
        // Runs every AsyncTask inline on the calling thread, so queries and copies finish within
        // the click or idle call instead of on a background pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        media = MediaStoreProvider.register();
        // The last argument is the length that the hidden copies are later checked against, 2000
        // and 3000 bytes here.
        media.add(new File(camera, "a.jpg"), MediaStoreProvider.IMAGE, "image/jpeg", 2000);
        media.add(new File(camera, "b.jpg"), MediaStoreProvider.IMAGE, "image/jpeg", 3000);
        // The only image in its folder, so "Trips" shows a count of (1); added last, it lists
        // first under newest-first ordering.
        media.add(new File(Environment.getExternalStorageDirectory(), "Pictures/Trips/c.png"), MediaStoreProvider.IMAGE, "image/png", 100);
    }

    // Starts the picker as the folder screen does, for the vault folder name (null: none).
    GalleryActivity start(String folder) {
        // The same extras the folder screen is asserted to send when it starts this picker.
        Intent intent = new Intent().putExtra("FROM_IN_FOLDER", true);
        if (folder != null) {
            // The target folder is created so that it exists; its absolute path travels as
            // "hidepath" and becomes the label shown as the selected folder.
            File dir = new File(VaultFileUtils.getActiveVaultDir(), folder);
            dir.mkdirs();
            intent.putExtra("hidepath", dir.getAbsolutePath());
        }
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // Drains the looper so the folder query has filled the list before the caller looks at it.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(RecyclerView list, int position) {
        // An unattached RecyclerView creates no view holders until it is measured and laid out;
        // the explicit 480x800 layout binds the visible rows so that
        // findViewHolderForAdapterPosition does not return null for them.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // Opens the Camera folder (the second row: newest first).
    static void openCamera(GalleryActivity activity) {
        row(activity.folderList, 1).performClick();
        idle();
    }

    static void tapImage(GalleryActivity activity, int position) {
        // The click goes to the inner clMainRawFolder view, which holds the tap listener, not to
        // the row's root view.
        row(activity.folderImagesList, position).findViewById(R.id.clMainRawFolder).performClick();
        idle();
    }

    static void select(GalleryActivity activity, int id) {
        // The handler is called directly with the live toolbar item, so any title the activity
        // sets on that item, such as "Unselect all", can be read back from the same menu.
        activity.onOptionsItemSelected(activity.toolbar.getMenu().findItem(id));
        idle();
    }

    // G1: the device's image folders, newest first, with name and count; the bar names the target.
    @Test
    public void listsTheImageFolders() {
        GalleryActivity activity = start("Secret");
        // At folder level the bar shows "Gallery"; opening a folder replaces it with the folder
        // name.
        assertEquals("Gallery", activity.getSupportActionBar().getTitle());
        assertEquals(2, activity.folderList.getAdapter().getItemCount());
        assertEquals("Trips", text(row(activity.folderList, 0), R.id.tvFolderName));
        assertEquals("(1)", text(row(activity.folderList, 0), R.id.tvTotalCount));
        assertEquals("Camera", text(row(activity.folderList, 1), R.id.tvFolderName));
        assertEquals("(2)", text(row(activity.folderList, 1), R.id.tvTotalCount));
        // The label takes its text from the folder named by hidepath.
        assertEquals("Secret", activity.moveToLayout.selectedFolderText.getText().toString());
    }

    // G2: a folder shows its grid; taps select; the menu selects all and shows the info dialog.
    @Test
    public void selectsImagesOfAFolder() {
        GalleryActivity activity = start("Secret");
        openCamera(activity);
        assertEquals(View.VISIBLE, activity.folderImagesList.getVisibility());
        assertEquals("Camera", activity.getSupportActionBar().getTitle());
        assertEquals(2, activity.folderImagesList.getAdapter().getItemCount());
        tapImage(activity, 0);
        // The counter reads "(1)", and the hide button becomes enabled once anything is selected.
        assertEquals("(1)", activity.moveToLayout.selectionCounterText.getText().toString());
        assertTrue(activity.moveToLayout.hideLayout.isEnabled());
        assertEquals(View.VISIBLE, row(activity.folderImagesList, 0).findViewById(R.id.ivSelecttick).getVisibility());
        tapImage(activity, 0);
        assertEquals("(0)", activity.moveToLayout.selectionCounterText.getText().toString());
        // The first press selects both images and retitles the item; the second press clears the
        // selection back to (0).
        select(activity, R.id.item_sele_all);
        assertEquals("(2)", activity.moveToLayout.selectionCounterText.getText().toString());
        assertEquals("Unselect all", activity.toolbar.getMenu().findItem(R.id.item_sele_all).getTitle());
        select(activity, R.id.item_sele_all);
        assertEquals("(0)", activity.moveToLayout.selectionCounterText.getText().toString());
        select(activity, R.id.item_hide_image_info);
        // The info item shows an InfoDialog, and its OK button must dismiss it.
        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("Image Preview", dialog.titleView.getText().toString());
        dialog.okButton.performClick();
        assertFalse(dialog.isShowing());
    }

    // G3: a long press opens the zoomable preview; its close button or Back closes it.
    @Test
    public void longPressPreviewsAnImage() {
        GalleryActivity activity = start("Secret");
        openCamera(activity);
        row(activity.folderImagesList, 0).findViewById(R.id.clMainRawFolder).performLongClick();
        // A long press shows the preview container; the zoomable view is its first child and holds
        // the close button.
        assertEquals(View.VISIBLE, activity.previewHelperLayout.getVisibility());
        ImagePreviewView preview = (ImagePreviewView) activity.previewHelperLayout.getChildAt(0);
        preview.findViewById(R.id.ttclose).performClick();
        assertEquals(View.GONE, activity.previewHelperLayout.getVisibility());
        row(activity.folderImagesList, 1).findViewById(R.id.clMainRawFolder).performLongClick();
        // With the preview open, Back closes only the preview and leaves the grid showing.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.previewHelperLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.folderImagesList.getVisibility());
    }

    // G4: the sheet of vault folders picks the target; a new folder needs a new, non-empty name.
    @Test
    public void picksOrCreatesTheTargetFolder() {
        // An existing vault folder, so that the sheet has exactly one row to pick.
        new File(VaultFileUtils.getActiveVaultDir(), "Trips").mkdirs();
        GalleryActivity activity = start(null);
        // With no hidepath the label shows a placeholder instead of a folder name.
        assertEquals("Selected Folder", activity.moveToLayout.selectedFolderText.getText().toString());
        activity.moveToLayout.folderSelectionLayout.performClick();
        RecyclerView folders = activity.moveToDialog.findViewById(R.id.rvMoveToFolders);
        assertEquals(1, folders.getAdapter().getItemCount());
        row(folders, 0).performClick();
        assertEquals("Trips", activity.moveToLayout.selectedFolderText.getText().toString());
        // Picking a row sets the label and closes the sheet in one step.
        assertFalse(activity.moveToDialog.isShowing());

        activity.moveToLayout.folderSelectionLayout.performClick();
        activity.moveToDialog.findViewById(R.id.rlCreateNewFolderA).performClick();
        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.etNewFolder);
        dialog.okButton.performClick();
        assertEquals("Enter folder name ", name.getError().toString());
        // "TRIPS" is refused although only "Trips" exists, so the duplicate check ignores case.
        name.setText("TRIPS");
        dialog.okButton.performClick();
        assertEquals("Folder name already exist,\nTry with another folder Name", name.getError().toString());
        name.setText("Family");
        dialog.okButton.performClick();
        File family = new File(VaultFileUtils.getActiveVaultDir(), "Family");
        assertTrue(family.isDirectory());
        // Creating a folder also retargets hidePath, so a later hide writes into "Family".
        assertEquals(family.getAbsolutePath(), activity.hidePath);
        assertEquals("Family", activity.moveToLayout.selectedFolderText.getText().toString());
        assertFalse(dialog.isShowing());
    }

    // G4: a vault that cannot be listed (a file at its path) opens the sheet with no folders.
    @Test
    public void opensTheSheetWhenTheVaultCannotBeListed() throws Exception {
        File vault = VaultFileUtils.getActiveVaultDir();
        // Replacing the vault directory with a plain file makes File.listFiles return null for it;
        // the sheet must still open, with zero rows instead of failing.
        vault.delete();
        vault.createNewFile();
        GalleryActivity activity = start(null);
        activity.moveToLayout.folderSelectionLayout.performClick();
        RecyclerView folders = activity.moveToDialog.findViewById(R.id.rvMoveToFolders);
        assertEquals(0, folders.getAdapter().getItemCount());
    }

    // G5: Hide needs a target; then the selected images go into the vault folder as ".jmv" copies,
    // a name already there getting a "Copy " prefix.
    @Test
    public void hidesTheSelectedImages() throws Exception {
        // This first picker has no target, so Hide shows only a toast and copies nothing.
        GalleryActivity picker = start(null);
        openCamera(picker);
        tapImage(picker, 0);
        picker.moveToLayout.hideLayout.performClick();
        assertEquals("Select folder first at bottom", ShadowToast.getTextOfLatestToast());

        GalleryActivity activity = start("Secret");
        File vault = new File(VaultFileUtils.getActiveVaultDir(), "Secret");
        // A 5-byte file already holds the name that a.jpg's copy would take.
        java.nio.file.Files.write(new File(vault, "a.jpg.jmv").toPath(), new byte[5]);
        openCamera(activity);
        select(activity, R.id.item_sele_all);
        activity.moveToLayout.hideLayout.performClick();
        idle();
        // The existing file keeps its 5 bytes, a.jpg's copy takes the "Copy " prefix with its 2000
        // bytes, and b.jpg's copy uses the plain name with 3000 bytes.
        assertEquals(5, new File(vault, "a.jpg.jmv").length());
        assertEquals(2000, new File(vault, "Copy a.jpg.jmv").length());
        assertEquals(3000, new File(vault, "b.jpg.jmv").length());
        // The originals leave the device and the media store, so the count drops from 3 to 1,
        // leaving only c.png.
        assertFalse(new File(camera, "a.jpg").exists());
        assertEquals(1, media.count());
        assertTrue(activity.isFinishing());
    }

    // G6: Back steps out one level at a time: preview, selection, folder grid, screen.
    @Test
    public void backStepsOutOneLevelAtATime() {
        GalleryActivity activity = start("Secret");
        openCamera(activity);
        // One image is selected before another is previewed, so each Back below can be shown to
        // undo only one level.
        tapImage(activity, 1);
        row(activity.folderImagesList, 0).findViewById(R.id.clMainRawFolder).performLongClick();
        activity.onBackPressed();
        assertEquals(View.GONE, activity.previewHelperLayout.getVisibility());
        assertEquals("(1)", activity.moveToLayout.selectionCounterText.getText().toString());
        activity.onBackPressed();
        assertEquals("(0)", activity.moveToLayout.selectionCounterText.getText().toString());
        assertEquals(View.VISIBLE, activity.folderImagesList.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.folderList.getVisibility());
        assertEquals("Gallery", activity.getSupportActionBar().getTitle());
        // The third Back returns to the folder list without finishing; only the fourth Back leaves
        // the screen.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
