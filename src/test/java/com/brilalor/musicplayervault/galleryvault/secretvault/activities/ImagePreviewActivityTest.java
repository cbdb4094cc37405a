/*
 * Exercises the full-screen viewer for vault images. setUp writes two real 40x20 JPEGs under
 * ".jmv" names into a vault folder, and start() passes their paths and a start index as the folder
 * screen does. The tests cover paging and the bar toggle, then each bottom action in turn: delete,
 * move, rotate, share and unhide, most confirmed through the latest InfoDialog. AsyncTasks run
 * inline and the main looper is drained, so file work is done before the files are checked.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.vault.ui.InfoDialog;
import app.vault.ui.VaultFileUtils;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ImagePreviewActivityTest {
    File album;
    File first;
    File second;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        album = new File(VaultFileUtils.getActiveVaultDir(), "Album");
        album.mkdirs();
        // Real JPEG bytes are needed because the rotate test reads the file back with ImageIO and
        // compares its width and height.
        first = image("x.jpg.jmv");
        second = image("y.jpg.jmv");
    }

    // A 40x20 JPEG in the vault folder, as the picker leaves it.
    File image(String name) throws Exception {
        File file = new File(album, name);
        // ImageIO writes JPEG data whatever the file's name, so the ".jmv" file holds a decodable
        // 40x20 image.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    // Starts the preview as the folder screen does.
    ImagePreviewActivity start(int position) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(first.getAbsolutePath());
        paths.add(second.getAbsolutePath());
        // These keys match what the folder screen is asserted to send when it opens this viewer.
        Intent intent = new Intent().putExtra("CurrentPosition", position).putStringArrayListExtra("arrayString", paths);
        return Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String title(ImagePreviewActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /**
     * Presses OK on the newest dialog and drains the looper so the confirmed action completes; it
     * returns the dialog so that a caller can check its title.
     */
    static InfoDialog confirm() {
        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        dialog.okButton.performClick();
        idle();
        return dialog;
    }

    // P1: pages with "i/n" in the toolbar; a tap on the image toggles the bars.
    @Test
    public void pagesAndTapTogglesTheBars() throws Exception {
        ImagePreviewActivity activity = start(1);
        // With start index 1 of 2 images the title reads "2/2", that is, the position plus 1 over
        // the count.
        assertEquals("2/2", title(activity));
        // Changing the page updates the title at once, with no idle needed.
        activity.pager.setCurrentItem(0);
        assertEquals("1/2", title(activity));
        ImageView image = activity.pager.getChildAt(0).findViewById(R.id.gifImageIV);
        // Polls up to 1000 times at 20 ms each, about 20 s in all, until the page's drawable is
        // set. Draining the looper alone does not finish the load, and a tap on an empty view
        // might not toggle the bars.
        for (int i = 0; i < 1000 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 10 ms apart, form a single tap.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        // Advancing the clock one second lets any delayed tap callbacks run before the bars are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.toolbar.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llBottomm).getVisibility());
    }

    // P2: Delete, after its dialog, removes the image and its page; the last one closes the screen.
    @Test
    public void deleteRemovesTheImage() {
        ImagePreviewActivity activity = start(0);
        activity.deleteView.performClick();
        confirm();
        assertFalse(first.exists());
        // Deleting shrinks the adapter and recomputes the title, so one page now reads "1/1".
        assertEquals(1, activity.adapter.getCount());
        assertEquals("1/1", title(activity));
        activity.deleteView.performClick();
        confirm();
        assertFalse(second.exists());
        // Deleting the last image finishes the screen instead of leaving an empty pager.
        assertTrue(activity.isFinishing());
    }

    // P3: Move needs another vault folder; the image then goes there and leaves this one; a
    // failed copy keeps it.
    @Test
    public void moveTakesTheImageToAnotherFolder() throws Exception {
        ImagePreviewActivity activity = start(0);
        activity.moveView.performClick();
        assertEquals("No another folders found", ShadowToast.getTextOfLatestToast());
        File other = new File(VaultFileUtils.getActiveVaultDir(), "Other");
        // "Other" is a plain file, not a folder: the move is offered and confirmed, but the image
        // stays and the count stays at 2.
        other.createNewFile();
        activity.moveView.performClick();
        confirm();
        assertTrue(first.exists());
        assertEquals(2, activity.adapter.getCount());
        other.delete();
        other.mkdirs();
        // A write that fails part way (disk full) keeps the image and leaves no part copy.
        Path copy = Files.createSymbolicLink(new File(other, "x.jpg.jmv").toPath(), Paths.get("/dev/full"));
        activity.moveView.performClick();
        confirm();
        assertTrue(first.exists());
        // NOFOLLOW_LINKS checks the link itself, not /dev/full, which always exists.
        assertFalse(Files.exists(copy, LinkOption.NOFOLLOW_LINKS));
        // With the link gone the target is an empty folder, so this third attempt succeeds.
        activity.moveView.performClick();
        InfoDialog dialog = confirm();
        assertEquals("Move To", dialog.titleView.getText().toString());
        assertTrue(new File(other, "x.jpg.jmv").exists());
        assertFalse(first.exists());
        // The source folder stays even after an image leaves it.
        assertTrue(album.isDirectory());
        assertEquals(1, activity.adapter.getCount());
    }

    // P4: Rotate turns the image on disk by 90 degrees.
    @Test
    public void rotateTurnsTheImage() throws Exception {
        ImagePreviewActivity activity = start(0);
        // Rotation completes inside the click; the image read back has its 40x20 size turned to
        // 20x40.
        activity.rotateView.performClick();
        BufferedImage rotated = ImageIO.read(first);
        assertEquals(20, rotated.getWidth());
        assertEquals(40, rotated.getHeight());
    }

    // P5: Share copies the image without ".jmv" to the share dir and offers it; the copy goes on return.
    @Test
    public void shareOffersACopy() {
        ImagePreviewActivity activity = start(0);
        activity.shareView.performClick();
        // The shared copy drops the ".jmv" suffix so that receiving apps see a plain image name.
        File copy = new File(VaultFileUtils.shareDir, "x.jpg");
        assertTrue(copy.exists());
        // The chooser is started for a result; passing that result back is what triggers removal
        // of the copy.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertFalse(copy.exists());
        assertTrue(first.exists());
    }

    // P6: Unhide copies the image without ".jmv" to the chosen folder and drops the vault copy.
    @Test
    public void unhideRestoresTheImage() {
        ImagePreviewActivity activity = start(1);
        activity.unhideView.performClick();
        confirm();
        // The restored y.jpg is compared with first's length because second is deleted by then,
        // and both images were written by the same call at the same size.
        assertEquals(first.length(), new File(VaultFileUtils.getUnhideDir(), "y.jpg").length());
        assertFalse(second.exists());
        // The unhidden page leaves the pager, so the one page left reads "1/1".
        assertEquals(1, activity.adapter.getCount());
        assertEquals("1/1", title(activity));
    }
}
