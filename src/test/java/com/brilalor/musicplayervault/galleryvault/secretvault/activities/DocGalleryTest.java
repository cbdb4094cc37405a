/*
 * Drives DocGallery, the document picker that copies files into a vault folder, through
 * Robolectric with a media store provider from the tests. setUp registers three entries in a
 * "Docs" folder under external storage, one of them an image, and adds an empty "Empty" folder and
 * the vault target "Work". Tests open the activity on that target, click rows after forcing a
 * layout, and check the item list, the folder path stack, the selection count and the files left
 * on disk. Because DocGallery.currentDirectory is static, each test reads it only after its own
 * navigation.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.vault.ui.VaultFileUtils;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import testutil.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class DocGalleryTest {
    File root;
    File docs;
    File vaultFolder;
    MediaStoreProvider media;

    @Before
    public void setUp() throws Exception {
        // Folder scans are AsyncTasks, and running them on the calling thread makes each click
        // finish its listing before the next line runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        media = MediaStoreProvider.register();
        root = Environment.getExternalStorageDirectory();
        docs = new File(root, "Docs");
        media.add(new File(docs, "b.pdf"), 0, "application/pdf", 10);
        media.add(new File(docs, "a.txt"), 0, "text/plain", 10);
        // The image entry is registered with the IMAGE type, so it is not counted as a document:
        // "Docs" later shows 2 items, not 3.
        media.add(new File(docs, "photo.jpg"), MediaStoreProvider.IMAGE, "image/jpeg", 10);
        new File(root, "Empty").mkdirs();
        vaultFolder = new File(VaultFileUtils.getActiveVaultDir(), "Work");
        vaultFolder.mkdirs();
    }

    DocGallery open() {
        // hidepath names the vault folder that hidden documents are copied into.
        Intent intent = new Intent().putExtra("hidepath", vaultFolder.getAbsolutePath()).putExtra("FROM_IN_FOLDER", true);
        DocGallery activity = Robolectric.buildActivity(DocGallery.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    RecyclerView.ViewHolder row(DocGallery activity, int position) {
        RecyclerView list = activity.folderList;
        list.measure(0, 0);
        // Without a measure and layout, no view holders exist and the lookup returns null.
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    String name(DocGallery activity, int position) {
        return ((TextView) row(activity, position).itemView.findViewById(R.id.tvItemName)).getText().toString();
    }

    // D1: the storage root's folders by name, with the documents they hold; an empty folder shows the no-docs view.
    @Test
    public void listsFoldersAndDocumentsByName() {
        DocGallery activity = open();
        // Folders are sorted by name, so "Docs" comes before "Empty".
        assertEquals("Docs", name(activity, 0));
        assertEquals("2 Item", ((TextView) row(activity, 0).itemView.findViewById(R.id.tvFileTotalCount)).getText().toString());
        assertEquals("Empty", name(activity, 1));
        // "Empty" exists on disk but has no media entries, so opening it shows the no-docs view.
        row(activity, 1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.noDocsLayout.getVisibility());
    }

    // D2 and D4: open a folder, tick documents, select all from the menu; Back clears, goes up, closes.
    @Test
    public void selectsDocumentsAndStepsBack() {
        DocGallery activity = open();
        row(activity, 0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.items.size());
        // Documents are sorted by name too: "a.txt" before "b.pdf".
        assertEquals("a.txt", name(activity, 0));
        // The stack now holds the storage root and "Docs".
        assertEquals(2, activity.pathStack.size());
        row(activity, 0).itemView.performClick();
        assertEquals("Hide (1)", activity.hideText.getText().toString());
        assertTrue(activity.hideSelectedLayout.isEnabled());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_select_docs));
        assertEquals("Hide (2)", activity.hideText.getText().toString());
        // The select-all item works as a toggle: a second use clears every selection.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_select_docs));
        assertEquals("Hide (0)", activity.hideText.getText().toString());
        row(activity, 1).itemView.performClick();
        // While a document is ticked, Back only clears the selection. The next Back goes up to the
        // root, and the third Back closes the activity.
        activity.onBackPressed();
        assertEquals(0, activity.selectedCount);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(root, DocGallery.currentDirectory);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    // D2: a breadcrumb entry jumps back to its folder.
    @Test
    public void breadcrumbJumpsBack() {
        DocGallery activity = open();
        row(activity, 0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView crumbs = activity.horizontalList;
        crumbs.measure(0, 0);
        crumbs.layout(0, 0, 1000, 100);
        // Breadcrumb 0 is the storage root, and clicking it trims the stack back to that single
        // entry.
        crumbs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvHorizontalFolderName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(root, DocGallery.currentDirectory);
        assertEquals(1, activity.pathStack.size());
    }

    // D2: a folder opened while the last one is still being read lists only its own entries.
    @Test
    public void quickOpensListOnlyTheLastFolder() {
        DocGallery activity = open();
        java.util.ArrayList<Runnable> scans = new java.util.ArrayList<>();
        // Scans are now collected instead of run, so the scan for "Docs" is still pending when
        // Back starts the scan for the root.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        row(activity, 0).itemView.performClick();
        activity.onBackPressed();
        // Both scans run in the order they were queued, so the one for "Docs" finishes first but
        // is out of date.
        for (Runnable scan : scans) scan.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.items.size());
        // Both listings hold two entries, so the first name is what proves the root's folders were
        // kept.
        assertEquals("Docs", name(activity, 0));
    }

    // D3: Hide copies the selected documents into the vault folder with ".jmv" (unique names) and removes the originals.
    @Test
    public void hideCopiesIntoTheVaultFolder() throws Exception {
        new File(vaultFolder, "a.txt.jmv").createNewFile();
        // With "a.txt.jmv" and "Copy a.txt.jmv" already present, "Copy " is prefixed again until
        // the name is free: "Copy Copy a.txt.jmv".
        new File(vaultFolder, "Copy a.txt.jmv").createNewFile();
        DocGallery activity = open();
        row(activity, 0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_select_docs));
        activity.hideSelectedLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(vaultFolder, "Copy Copy a.txt.jmv").exists());
        assertTrue(new File(vaultFolder, "b.pdf.jmv").exists());
        assertFalse(new File(docs, "a.txt").exists());
        assertFalse(new File(docs, "b.pdf").exists());
        assertTrue(new File(docs, "photo.jpg").exists());
        // The entries of the two hidden documents are gone from the media store, and only the
        // photo's entry is left.
        assertEquals(1, media.count());
    }
}
