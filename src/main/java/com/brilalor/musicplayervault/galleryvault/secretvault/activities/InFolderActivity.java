/*
 * Lists the files directly inside one vault folder, named by the "PATH" extra, and lets the user
 * select them to unhide, move to another vault folder, share or delete, or open a hide screen that
 * adds more files here. loadFolder sorts the files into types and orders them by date, then swaps
 * them into the shared items list, which the adapter draws and which the selection code and the
 * background tasks read through each entry's selected flag. The selection lives in three places
 * that must agree: selectionMode, selectedCount and the adapter's own selectedCount and
 * selectionMode, and resetSelection clears all of them together. Each finished operation reloads
 * the folder, and a reload also clears the selection.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.marker.FileListHost;
import app.folder.InFolderAdapter;
import app.folderchooser.AudioPlayerDialog;
import app.folderchooser.FolderChooser;
import app.folderchooser.ProgressTask;
import app.gallery.handlers.DeleteSelectedCallback;
import app.gallery.handlers.DismissRefreshRunnable;
import app.gallery.handlers.UnhideScanListener;
import app.gallery.handlers.MoveDialogCallback;
import app.gallery.handlers.ProgressMessageRunnable;
import app.gallery.handlers.ScanDismissClient;
import app.model2.FileEntry;
import app.ui.decor.GridSpacingItemDecoration;
import app.vault.ui.InfoDialog;
import app.vault.ui.StorageAccessActivity;
import app.vault.ui.VaultFileUtils;

import com.sytetia.EmpRecycler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Shows one vault folder's files and handles selection, hide-into, unhide, move, share and delete.
 */
public class InFolderActivity extends StorageAccessActivity implements FileListHost, View.OnClickListener {
    /**
     * The list the adapter draws. Only loadFolder's onDone replaces its contents; the selection,
     * unhide, move and share code read and change each entry's selected flag in place.
     */
    public ArrayList<FileEntry> items;
    /**
     * Null until the first load has finished, then true.
     */
    public Boolean loaded;
    public InFolderAdapter fileAdapter;
    public LinearLayoutManager listLayoutManager;
    public GridSpacingItemDecoration spacingDecoration;
    public GridLayoutManager gridLayoutManager;
    /**
     * True means the vertical list and false the three-column grid. The adapter takes this value
     * when it is built.
     */
    public boolean listMode = false;
    /**
     * The folder shown, from the "PATH" extra. It gives the toolbar title, the folder to reload,
     * the hidepath passed to the hide screens, and the folder left out of the move targets.
     */
    public String folderPath;
    /**
     * Read by onCreateOptionsMenu to show or hide the grid/list menu item.
     */
    public boolean layoutToggleVisible = false;
    public boolean selectionMode = false;
    public Toolbar toolbar;
    public EmpRecycler recyclerView;
    public TextView emptyView;
    public TextView unhidePreview;
    public TextView movePreview;
    public TextView sharePreview;
    public TextView deletePreview;
    public MenuItem layoutMenuItem;
    public LinearLayout listLayout;
    public LinearLayout optionsLayout;
    /**
     * The number of selected entries as this screen knows it. The select-all item compares it with
     * items.size().
     */
    public int selectedCount;
    /**
     * These four counts are zeroed and then counted again on each load. A file of no known type
     * adds to none of them.
     */
    public int imageCount;
    public int videoCount;
    public int audioCount;
    public int documentCount;
    public AudioPlayerDialog audioPlayerDialog;
    /**
     * Temporary copies handed to the share chooser. onActivityResult deletes them when the chooser
     * returns.
     */
    public ArrayList<File> sharedFiles = new ArrayList<>();
    /**
     * True while the four hide options stand open above the main button.
     */
    public boolean fabMenuOpen = false;
    public View fabBackground;
    public FloatingActionButton mainFab;
    public FloatingActionButton subFab1;
    public FloatingActionButton subFab2;
    public FloatingActionButton subFab3;
    public FloatingActionButton subFab4;
    /**
     * Whether the image, video and music buttons are shown. Each click on the hide button flips
     * it.
     */
    public boolean mediaFabsShown = false;
    public LinearLayout hidePhotoLayout;
    public LinearLayout hideVideoLayout;
    public LinearLayout hideAudioLayout;
    public LinearLayout hideDocsLayout;
    public FloatingActionButton imageFab;
    public FloatingActionButton videoFab;
    public FloatingActionButton musicFab;
    public ImageView hideFab;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_animation);
        setSystemBarColors();
        emptyView = findViewById(R.id.tvEmptyView);
        toolbar = findViewById(R.id.inFolderToolbar);
        recyclerView = findViewById(R.id.rvInFolder);
        listLayout = findViewById(R.id.llListInFolder);
        optionsLayout = findViewById(R.id.llOptions);
        optionsLayout.setOnClickListener(this);
        unhidePreview = findViewById(R.id.tvUnhidePreview);
        movePreview = findViewById(R.id.tvMovePreview);
        sharePreview = findViewById(R.id.tvSharePreview);
        deletePreview = findViewById(R.id.tvDeletePreview);
        mainFab = findViewById(R.id.fab);
        subFab1 = findViewById(R.id.fab1);
        subFab2 = findViewById(R.id.fab2);
        subFab3 = findViewById(R.id.fab3);
        subFab4 = findViewById(R.id.fab4);
        fabBackground = findViewById(R.id.fabBGLayout);
        hidePhotoLayout = findViewById(R.id.fabHidePhoto);
        hideVideoLayout = findViewById(R.id.fabHideVideo);
        hideAudioLayout = findViewById(R.id.fabHideAudio);
        hideDocsLayout = findViewById(R.id.fabHideDocs);
        unhidePreview.setOnClickListener(this);
        movePreview.setOnClickListener(this);
        sharePreview.setOnClickListener(this);
        deletePreview.setOnClickListener(this);
        hideFab = findViewById(R.id.fabHide);
        imageFab = findViewById(R.id.fabImage);
        videoFab = findViewById(R.id.fabVideo);
        musicFab = findViewById(R.id.fabMusic);
        hideFab.setOnClickListener(this);
        imageFab.setOnClickListener(this);
        videoFab.setOnClickListener(this);
        musicFab.setOnClickListener(this);
        setupToolbar(toolbar);
        // The starting intent must carry extras with a "PATH" string. Without extras, getExtras()
        // returns null and this line throws.
        folderPath = getIntent().getExtras().getString("PATH");
        setToolbarTitle(new File(folderPath).getName());
        items = new ArrayList<>();
        // The grid manager and its spacing decoration both use three columns.
        gridLayoutManager = new GridLayoutManager(this, 3);
        spacingDecoration = new GridSpacingItemDecoration(20, 3);
        listLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // A stored true means grid. The layout toggle writes the old listMode before flipping it, so
        // the stored value always names the layout now on screen.
        if (prefs.prefs.getBoolean("key_layout_manager_helper", false)) {
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(spacingDecoration);
            listMode = false;
        } else {
            listMode = true;
            try {
                // A fresh view has no decoration to remove. Any error here is only logged.
                recyclerView.removeItemDecoration(spacingDecoration);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            recyclerView.setLayoutManager(listLayoutManager);
        }
        // The adapter takes listMode when it is built, so a layout change needs a new adapter (see
        // refreshAdapter).
        fileAdapter = new InFolderAdapter(this, this, this, items, recyclerView, listMode);
        recyclerView.setAdapter(fileAdapter);
        // This must come after the adapter is set, because loadFolder calls resetSelection, which
        // writes to fileAdapter.
        loadFolder(folderPath);
        hidePhotoLayout.setOnClickListener(this);
        hideVideoLayout.setOnClickListener(this);
        hideAudioLayout.setOnClickListener(this);
        hideDocsLayout.setOnClickListener(this);
        // The main button opens or closes the hide menu. To open it, the four option rows are
        // shown and slid up by growing distances, so they stack above the button from docs at the
        // bottom to photos at the top.
        mainFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (InFolderActivity.this.fabMenuOpen) {
                    InFolderActivity.this.hideFabMenu();
                    return;
                }
                InFolderActivity.this.fabMenuOpen = true;
                InFolderActivity.this.hidePhotoLayout.setVisibility(View.VISIBLE);
                InFolderActivity.this.hideVideoLayout.setVisibility(View.VISIBLE);
                InFolderActivity.this.hideAudioLayout.setVisibility(View.VISIBLE);
                InFolderActivity.this.hideDocsLayout.setVisibility(View.VISIBLE);
                InFolderActivity.this.fabBackground.setVisibility(View.VISIBLE);
                // rotationBy adds 45 degrees to the current angle. hideFabMenu sets the angle back
                // to 0, so open and close stay paired.
                InFolderActivity.this.mainFab.animate().rotationBy(45.0f).setDuration(400);
                InFolderActivity.this.hideDocsLayout.animate().translationY(-InFolderActivity.this.getResources().getDimension(R.dimen._55sdp));
                InFolderActivity.this.hideAudioLayout.animate().translationY(-InFolderActivity.this.getResources().getDimension(R.dimen._100sdp));
                InFolderActivity.this.hideVideoLayout.animate().translationY(-InFolderActivity.this.getResources().getDimension(R.dimen._145sdp));
                InFolderActivity.this.hidePhotoLayout.animate().translationY(-InFolderActivity.this.getResources().getDimension(R.dimen._190sdp));
            }
        });
        // A tap on the dimmed background closes the menu.
        fabBackground.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                InFolderActivity.this.hideFabMenu();
            }
        });
    }

    /** Sorts entries by last modification time, newest first. */
    public static class ModifiedComparator implements Comparator<FileEntry> {

        public ModifiedComparator() {
        }

        @Override
        public int compare(FileEntry fileEntry, FileEntry other) {
            // Two files compare by lastModified only when both exist. If either file is missing,
            // the pair compares as equal.
            File file = new File(fileEntry.path);
            File otherFile = new File(other.path);
            if (file.exists() && otherFile.exists()) {
                if (file.lastModified() > otherFile.lastModified()) {
                    // The larger (newer) time sorts first. For example, times 2000 and 1000 give
                    // -1, so the 2000 file comes first.
                    return -1;
                }
                if (file.lastModified() < otherFile.lastModified()) {
                    return 1;
                }
            }
            return 0;
        }
    }

    /**
     * Closes the hide menu. It resets fabMenuOpen at once, rotates the main button back and slides
     * the four rows down; the rows become GONE only when the docs row's animation ends.
     */
    public final void hideFabMenu() {
        this.fabMenuOpen = false;
        this.fabBackground.setVisibility(View.GONE);
        this.mainFab.animate().rotation(0.0f).setDuration(400);
        this.hidePhotoLayout.animate().translationY(0.0f);
        this.hideVideoLayout.animate().translationY(0.0f);
        this.hideAudioLayout.animate().translationY(0.0f);
        // The listener stays on this view's animator, so it also fires when the open animation
        // ends. The fabMenuOpen check in onAnimationEnd keeps the rows visible in that case and
        // also when the menu reopens before the close has finished.
        this.hideDocsLayout.animate().translationY(0.0f).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!InFolderActivity.this.fabMenuOpen) {
                    InFolderActivity.this.hidePhotoLayout.setVisibility(View.GONE);
                    InFolderActivity.this.hideVideoLayout.setVisibility(View.GONE);
                    InFolderActivity.this.hideAudioLayout.setVisibility(View.GONE);
                    InFolderActivity.this.hideDocsLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reads dirPath's files through a ProgressTask. doWork builds and sorts FileEntry objects in a
     * local list, and onDone publishes them to items, refreshes the adapter and shows or hides the
     * empty view.
     */
    public final void loadFolder(final String dirPath) {
        // Entries collect in a local list, and the shared items list changes only in onDone, so
        // the adapter never sees a half-filled list.
        final ArrayList<FileEntry> entries = new ArrayList<>();
        documentCount = 0;
        audioCount = 0;
        videoCount = 0;
        imageCount = 0;
        // Any old selection is dropped before the reload. The entries that follow are built with
        // selected false.
        resetSelection();
        new ProgressTask(this, new ProgressTask.Callback() {

            @Override
            public void doWork() {
                // listFiles returns null when the path is not a readable directory. That case is
                // treated like an empty folder.
                File[] listFiles = new File(dirPath).listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    for (File file : listFiles) {
                        // Subfolders are skipped; only plain files are listed.
                        if (!file.isDirectory()) {
                            FileEntry fileEntry = new FileEntry();
                            fileEntry.file = file;
                            fileEntry.name = file.getName();
                            fileEntry.path = file.getAbsolutePath();
                            fileEntry.selected = false;
                            String mimeType = FolderChooser.getMimeType(file.getAbsolutePath());
                            // An unknown extension has no type; such a file is listed untyped.
                            if (mimeType == null) {
                                mimeType = "";
                            }
                            // The checks run in order and the first match wins. For example,
                            // "text/rtf" reaches the rtf check before the text check and becomes
                            // RTF, and "application/pdf" becomes PDF.
                            if (mimeType.contains("image") || mimeType.contains("IMAGE")) {
                                fileEntry.type = FileEntry.FileType.IMAGE;
                                InFolderActivity.this.imageCount++;
                            } else if (mimeType.contains("video") || mimeType.contains("VIDEO")) {
                                fileEntry.type = FileEntry.FileType.VIDEO;
                                InFolderActivity.this.videoCount++;
                            } else if (mimeType.contains("audio") || mimeType.contains("AUDIO")) {
                                fileEntry.type = FileEntry.FileType.AUDIO;
                                InFolderActivity.this.audioCount++;
                            } else if (mimeType.contains("mspowerpoint") || mimeType.contains("ms-powerpoint")) {
                                fileEntry.type = FileEntry.FileType.PPS;
                                InFolderActivity.this.documentCount++;
                            } else if (mimeType.contains("mspowerpoint") || mimeType.contains("powerpoint") || mimeType.contains("mspowerpoint") || mimeType.contains("x-mspowerpoint")) {
                                fileEntry.type = FileEntry.FileType.PPT;
                                InFolderActivity.this.documentCount++;
                            } else if (mimeType.contains("presentationml")) {
                                fileEntry.type = FileEntry.FileType.PPTX;
                                InFolderActivity.this.documentCount++;
                            } else if (mimeType.contains("sheet") || mimeType.contains("excel") || mimeType.contains("ms-excel") || mimeType.contains("x-excel") || mimeType.contains("x-msexcel") || mimeType.contains("spreadsheetml")) {
                                fileEntry.type = FileEntry.FileType.XLS;
                                InFolderActivity.this.documentCount++;
                            } else if (mimeType.contains("pdf") || mimeType.contains("PDF")) {
                                fileEntry.type = FileEntry.FileType.PDF;
                                InFolderActivity.this.documentCount++;
                            } else if (mimeType.contains("wordprocessingml") || mimeType.contains("msword") || mimeType.contains("doc") || mimeType.contains("ms-doc")) {
                                fileEntry.type = FileEntry.FileType.DOCX;
                                InFolderActivity.this.documentCount++;
                            } else if (mimeType.contains("rtf") || mimeType.contains("x-rtf") || mimeType.contains("richtext")) {
                                fileEntry.type = FileEntry.FileType.RTF;
                                InFolderActivity.this.documentCount++;
                            } else if (mimeType.contains("text") || mimeType.contains("plain")) {
                                fileEntry.type = FileEntry.FileType.TXT;
                                InFolderActivity.this.documentCount++;
                            }
                            // Every plain file is added, including one that matched no type; that
                            // entry keeps FileEntry's default type.
                            entries.add(fileEntry);
                        }
                    }
                }
                // The entries are sorted newest first, before they become visible in onDone.
                Collections.sort(entries, new ModifiedComparator());
            }

            @Override
            public void onDone() {
                // The empty view shows only when the folder held no plain files.
                if (entries.size() > 0) {
                    InFolderActivity.this.emptyView.setVisibility(View.GONE);
                } else {
                    InFolderActivity.this.emptyView.setVisibility(View.VISIBLE);
                }
                InFolderActivity.this.setToolbarTitle(new File(dirPath).getName());
                InFolderActivity.this.loaded = true;
                InFolderActivity.this.items.clear();
                InFolderActivity.this.items.addAll(entries);
                // The whole list is redrawn, because the new entries can differ in count and
                // order.
                InFolderActivity.this.fileAdapter.notifyDataSetChanged();
                InFolderActivity.this.listLayout.setVisibility(View.VISIBLE);
            }
        }).execute();
    }

    /**
     * Drops the old adapter and rebuilds it for the layout chosen by the current listMode: the list,
     * or the grid plus spacing decoration.
     */
    public void refreshAdapter() {
        // The old item views are cleared and the adapter detached, so no holder from the previous
        // layout stays attached.
        recyclerView.removeAllViews();
        recyclerView.removeAllViewsInLayout();
        recyclerView.setAdapter(null);
        fileAdapter = null;
        // List mode drops the grid spacing before it switches managers, and grid mode adds it
        // back. A repeated grid toggle would otherwise stack decorations.
        if (listMode) {
            try {
                recyclerView.removeItemDecoration(spacingDecoration);
            } catch (Throwable unused) {
            }
            recyclerView.setLayoutManager(listLayoutManager);
        } else {
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(spacingDecoration);
        }
        // The new adapter is built over the same items list, so the current entries and their
        // selected flags carry over.
        fileAdapter = new InFolderAdapter(this, this, this, items, recyclerView, listMode);
        recyclerView.setAdapter(fileAdapter);
    }

    /**
     * Enters selection mode and shows the count against the total, for example "2 / 7". A count of
     * 0 still enters selection mode but leaves the navigation icon as it was.
     */
    public void showSelectionCount(int count) {
        if (count > 0) {
            toolbar.setNavigationIcon(R.drawable.cross);
        }
        layoutToggleVisible = false;
        selectionMode = true;
        selectedCount = count;
        setToolbarTitle(selectedCount + " / " + items.size());
        optionsLayout.setVisibility(View.VISIBLE);
        // The menu is rebuilt so the layout toggle hides and the select-all title matches the new
        // count.
        invalidateOptionsMenu();
        mainFab.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored.
        super.onActivityResult(requestCode, resultCode, data);

        // 102 is the share chooser. 43, 321 and 432 are the hide screens started from onClick and
        // 443 the image preview; their return reloads the folder.
        if (requestCode != 102) {
            if (requestCode == 43 || requestCode == 321 || requestCode == 432 || requestCode == 443) {
                loadFolder(folderPath);
                return;
            }
            return;
        }
        // Share finished: remove the temporary copies that were handed out.
        for (int i = 0; i < sharedFiles.size(); i++) {
            sharedFiles.get(i).delete();
            MediaScannerConnection.scanFile(this, new String[]{sharedFiles.get(i).getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {

                @Override
                public void onScanCompleted(String str, Uri uri) {
                }
            });
        }
        if (sharedFiles.size() > 0) {
            sharedFiles.clear();
        }
        // shareSelected cleared exitOnHome before it opened the chooser; this sets it back once
        // the chooser returns.
        exitOnHome = true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the hide menu, then leaves selection mode, and only then finishes the
        // screen.
        if (this.fabMenuOpen) {
            hideFabMenu();
        } else if (selectionMode) {
            resetSelection();
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.check_uncheck, menu);
        layoutMenuItem = menu.findItem(R.id.menu_list_grid);
        // The icon shows the layout a tap switches to: list mode shows the grid icon.
        this.layoutMenuItem.setIcon(listMode ? R.drawable.ic_grid : R.drawable.ic_listview);
        // The layout toggle shows only outside selection mode; resetSelection sets
        // layoutToggleVisible true and the selection paths set it false.
        this.layoutMenuItem.setVisible(this.layoutToggleVisible);
        int count = this.selectedCount;
        // "UNSELECT ALL" shows only when at least one item exists and all of them are selected.
        // For example, 3 of 5 selected, or 0 of 0, shows "SELECT ALL".
        if (count <= 0 || count != this.items.size()) {
            menu.findItem(R.id.menu_select_all).setTitle("SELECT ALL");
            menu.findItem(R.id.menu_select_all).setIcon(R.drawable.b);
        } else {
            menu.findItem(R.id.menu_select_all).setTitle("UNSELECT ALL");
            menu.findItem(R.id.menu_select_all).setIcon(R.drawable.a);
        }
        // Returns the superclass result after inflating the menu.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != R.id.menu_select_all) {
            if (itemId == R.id.menu_list_grid) {
                // The toggle does nothing but warn when the folder is empty.
                if (items.size() > 0) {
                    SharedPreferences.Editor editor = prefs.prefs.edit();
                    // Stores the value before the flip. E.g. listMode true stores true, flips to
                    // false and shows the grid, and the next onCreate reads true as grid.
                    editor.putBoolean("key_layout_manager_helper", listMode);
                    editor.apply();
                    if (listMode) {
                        listMode = false;
                        layoutMenuItem.setIcon(R.drawable.ic_listview);
                    } else {
                        listMode = true;
                        layoutMenuItem.setIcon(R.drawable.ic_grid);
                    }
                    // Rebuilds the adapter for the new listMode, so the view switches layout at
                    // once.
                    refreshAdapter();
                } else {
                    showToast("There are not media files");
                }
            } else if (itemId == android.R.id.home) {
                onBackPressed();
            }
        } else if (items.size() > 0) {
            // When all items are selected, this item clears them. Selection mode stays on, so the
            // options bar and cross icon remain with "0 / n" in the title.
            if (selectedCount == items.size()) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).selected) {
                        items.get(i).selected = false;
                    }
                }
                fileAdapter.selectedCount = 0;
                selectedCount = 0;
                fileAdapter.notifyDataSetChanged();
                setToolbarTitle(selectedCount + " / " + items.size());
                invalidateOptionsMenu();
            } else if (items.size() > 0) {
                // Otherwise every item is selected. The screen and the adapter both enter
                // selection mode, and the adapter's count is set straight to items.size().
                if (mainFab.isShown()) {
                    mainFab.hide();
                }
                layoutToggleVisible = false;
                selectionMode = true;
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).selected = true;
                }
                fileAdapter.selectedCount = items.size();
                fileAdapter.selectionMode = true;
                fileAdapter.notifyDataSetChanged();
                toolbar.setNavigationIcon(R.drawable.cross);
                selectedCount = fileAdapter.selectedCount;
                optionsLayout.setVisibility(View.VISIBLE);
                setToolbarTitle(selectedCount + " / " + items.size());
                invalidateOptionsMenu();
            } else {
                showSnackbar(findViewById(R.id.mainA), "There is no items for selection");
            }
        }
        // Every menu item is reported as handled.
        return true;
    }

    /**
     * Leaves selection mode. It clears every selected flag, zeroes both counters, shows the main
     * button and the layout toggle again, and restores the folder title and back icon.
     */
    public final void resetSelection() {
        if (!mainFab.isShown()) {
            mainFab.show();
        }
        selectionMode = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                items.get(i).selected = false;
            }
        }
        layoutToggleVisible = true;
        selectionMode = false;
        invalidateOptionsMenu();
        setToolbarTitle(new File(folderPath).getName());
        // The adapter's counters must be reset along with the screen's, or later selection counts
        // would start from the old value.
        fileAdapter.selectedCount = 0;
        fileAdapter.selectionMode = false;
        fileAdapter.notifyDataSetChanged();
        toolbar.setNavigationIcon(R.drawable.back_btn);
        selectedCount = 0;
        optionsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The hide button shows or hides the image, video and music buttons.
        if (id == R.id.fabHide) {
            // Each click shows or hides the three media buttons.
            if (!this.mediaFabsShown) {
                imageFab.show();
                videoFab.show();
                musicFab.show();
                this.mediaFabsShown = true;
                return;
            }
            this.mediaFabsShown = false;
            this.imageFab.hide();
            this.videoFab.hide();
            this.musicFab.hide();
        } else if (id == R.id.fabHideAudio) {
            hideFabMenu();
            Intent intent = new Intent(this, AudioGalleryActivity.class).putExtra("hidepath", new File(folderPath).getAbsolutePath()).putExtra("FROM_IN_FOLDER", true);
            startActivityForResult(intent, 43);
        } else if (id == R.id.fabHideDocs) {
            hideFabMenu();
            Intent intent = new Intent(this, DocGallery.class).putExtra("hidepath", new File(folderPath).getAbsolutePath()).putExtra("FROM_IN_FOLDER", true);
            startActivityForResult(intent, 321);
        } else if (id == R.id.fabHidePhoto) {
            hideFabMenu();
            Intent intent = new Intent(this, GalleryActivity.class).putExtra("hidepath", new File(folderPath).getAbsolutePath()).putExtra("FROM_IN_FOLDER", true);
            startActivityForResult(intent, 321);
        } else if (id == R.id.fabHideVideo) {
            hideFabMenu();
            Intent intent = new Intent(this, VidGalleryActivity.class).putExtra("hidepath", new File(folderPath).getAbsolutePath()).putExtra("FROM_IN_FOLDER", true);
            startActivityForResult(intent, 432);
        } else if (id == R.id.tvDeletePreview) {
            // Delete asks for confirmation in an InfoDialog. DeleteSelectedCallback gets this
            // screen and the dialog to act on the answer.
            if (selectedCount <= 0) {
                showSnackbar(findViewById(R.id.mainA), "There is no item selected for delete operation.");
            } else {
                InfoDialog deleteDialog = new InfoDialog(this);
                deleteDialog.show();
                deleteDialog.titleView.setText("Delete");
                deleteDialog.messageView.setText("This is permanent and cannot be undone.\nDo you want to delete ?");
                deleteDialog.messageView.setVisibility(View.VISIBLE);
                deleteDialog.okButton.setText("Delete");
                deleteDialog.cancelButton.setText(getString(R.string.cancel_btn_text));
                deleteDialog.listener = new DeleteSelectedCallback(this, deleteDialog);
            }
        } else if (id == R.id.tvMovePreview) {
            if (selectedCount <= 0) {
                showSnackbar(findViewById(R.id.mainA), "There is no item selected for move.");
            } else {
                final InfoDialog moveDialog = new InfoDialog(this);
                final ArrayList<String> folderNames = new ArrayList<>();
                final ArrayList<File> folderFiles = new ArrayList<>();
                // Every entry of the active vault folder is offered except the one with this
                // folder's name. folderNames and folderFiles are filled together, so an index into
                // one matches the other.
                File[] listFiles = VaultFileUtils.getActiveVaultDir().listFiles();
                for (File file : listFiles) {
                    if (!new File(folderPath).getName().equals(file.getName())) {
                        folderNames.add(file.getName());
                        folderFiles.add(file);
                    }
                }
                // The dialog opens only when there is at least one other folder to move to.
                if (folderNames.size() > 0) {
                    moveDialog.show();
                    moveDialog.titleView.setText("Move To");
                    View inflate = LayoutInflater.from(this).inflate(R.layout.move_image_layout, null);
                    moveDialog.setCustomView(inflate);
                    final Spinner spinner = inflate.findViewById(R.id.spFolderList);
                    ((TextView) inflate.findViewById(R.id.tvMoveToMessage)).setText("Do you want move selected item another  folder ?\n");
                    spinner.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.raw_spinner, R.id.xys, folderNames));
                    moveDialog.okButton.setText("Move");
                    // The callback gets the spinner and both lists, so the chosen position can be
                    // read back as a name and a File.
                    moveDialog.listener = new MoveDialogCallback(this, moveDialog, folderNames, spinner, folderFiles);
                } else {
                    showToast("No another folders found");
                }
            }
        } else if (id == R.id.tvSharePreview) {
            try {
                if (selectedCount <= 0) {
                    showSnackbar(findViewById(R.id.mainA), "There is no item selected for share.");
                } else {
                    // Sharing copies each selected file. An IOException from any copy stops the
                    // loop and comes to the catch below.
                    shareSelected();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The copies made before the failure go at once.
                VaultFileUtils.clearShareDir();
            }
        } else if (id == R.id.tvUnhidePreview) {
            if (selectedCount <= 0) {
                showSnackbar(findViewById(R.id.mainA), "There is no item selected for unhide.");
            } else {
                // The dialog starts with the default unhide folder's path as its text. onMessage
                // gets the text the user confirms, and that becomes the destination for
                // UnhideTask.
                FolderChooser.showInputDialog(this, "Unhide ", "Do you want to unhide selected ?", VaultFileUtils.getUnhideDir().getAbsolutePath(), "Unhide", new InfoDialog.OnDialogTextListener() {

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onMessage(String destPath) {
                        new UnhideTask(destPath).execute();
                    }
                });
            }
        }
    }

    /** Copies the selected entries out of the vault into the chosen folder and deletes the hidden copies. */
    public class UnhideTask extends AsyncTask<String, String, String> {
        // The screen, for the handlers that run on its UI thread.
        public InFolderActivity activity = InFolderActivity.this;
        /**
         * A horizontal bar running from 0 to 100 percent.
         */
        public ProgressDialog progressDialog;
        /**
         * The number of files to unhide. With exactly one file, progress is taken from that file
         * alone.
         */
        public int selectedTotal;
        public String destPath;
        public ArrayList<FileEntry> selectedItems = new ArrayList<>();
        /**
         * The combined size of all selected files. It is the divisor for progress when more than
         * one file is unhidden.
         */
        public long totalBytes = 0;

        public UnhideTask(String destPath) {
            this.destPath = destPath;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(InFolderActivity.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Unhide ");
            progressDialog.setMessage("Unhiding . Please wait...");
            // The selected entries are collected, and their flags cleared, here on the UI thread
            // before the background work starts; doInBackground reads only selectedItems and never
            // items.
            selectedItems.clear();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).selected) {
                    totalBytes += items.get(i).file.length();
                    items.get(i).selected = false;
                    selectedItems.add(items.get(i));
                }
            }
            selectedTotal = selectedItems.size();
            // Progress is reported in percent, from 0 to 100.
            progressDialog.setMax(100);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            long copiedBytes = 0;
            // copiedBytes counts bytes across all files and is never reset between them, so multi-file
            // progress is overall. E.g. files of 300 and 700 bytes: after the first plus 200 bytes
            // of the second, copiedBytes = 500 and progress is 500 * 100 / 1000 = 50.
            for (int i = 0; i < selectedItems.size(); i++) {
                // The dialog message is updated for file i on the UI thread, since this method
                // runs on a worker thread.
                InFolderActivity.this.runOnUiThread(new ProgressMessageRunnable(this, i));
                String sourcePath = selectedItems.get(i).path;
                // Expects a dot in every hidden file's name: the restored name is the part before
                // the last dot, e.g. "photo.jpg.jmv" becomes "photo.jpg".
                // The hidden file carries an extra extension; drop it for the restored name.
                String fileName = sourcePath.substring(sourcePath.lastIndexOf("/") + 1, sourcePath.lastIndexOf("."));
                InputStream inputStream = null;
                OutputStream fileOutputStream = null;
                try {
                    File destDir = new File(destPath);
                    // mkdir creates only the last folder of the path, so the folder above it must
                    // already exist.
                    if (!destDir.exists()) {
                        destDir.mkdir();
                    }
                    File destFile = new File(destPath + "/" + fileName);
                    if (!destFile.exists()) {
                        destFile.createNewFile();
                    }
                    inputStream = new FileInputStream(new File(sourcePath));
                    fileOutputStream = new FileOutputStream(destFile);
                    byte[] buffer = new byte[1024];
                    long fileLength = selectedItems.get(i).file.length();
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        copiedBytes += read;
                        // With one file, the percent is of that file. For example, 512 of 2048
                        // bytes gives 25.
                        if (selectedTotal == 1) {
                            publishProgress("" + ((int) ((100L * copiedBytes) / fileLength)));
                        } else {
                            publishProgress(String.valueOf((100L * copiedBytes) / totalBytes));
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    // The hidden file is removed only after every byte has been read and written
                    // without an error.
                    new File(selectedItems.get(i).path).delete();
                    fileOutputStream.close();
                    inputStream.close();
                } catch (Throwable th) {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        // A copy that failed part way is closed and removed; the hidden copy stays.
                        if (fileOutputStream != null && new File(sourcePath).exists()) {
                            fileOutputStream.close();
                            new File(destPath + "/" + fileName).delete();
                        }
                        th.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The destination path is scanned after each file, including after a failed copy,
                // so the media index catches up with the new file.
                MediaScannerConnection.scanFile(InFolderActivity.this, new String[]{destPath + "/" + fileName}, null, new UnhideScanListener(this));
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Values come from publishProgress as decimal strings of the percent.
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The bar stays at its last value for one second before DismissRefreshRunnable runs.
            new Handler().postDelayed(new DismissRefreshRunnable(this), 1000);
        }
    }

    /** Moves the selected entries into another vault folder. */
    public class MoveTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created on the first onPreExecute and reused for later runs of the same task object.
         */
        public ProgressDialog progressDialog;
        /**
         * Counts the files copied without error. onPostExecute sizes its path array by it.
         */
        public int movedCount = 0;
        /**
         * The target folder's name, relative to the active vault folder.
         */
        public String targetFolder;

        public MoveTask(String targetFolder, File targetDir) {
            this.targetFolder = targetFolder;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A dialog still open from an earlier run is closed before it is shown again.
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(InFolderActivity.this);
            }
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            this.movedCount = 0;
            // This loop reads items and the selected flags from the worker thread. Each selected
            // entry is written into the target folder with encryptFile.
            for (int i = 0; i < items.size(); i++) {
                // Selection flags are left set here, but for failed copies, so onPostExecute finds
                // the entries that were copied.
                // Selection must not change while the task runs, or the path array sized by
                // movedCount no longer fits.
                if (items.get(i).selected) {
                    this.movedCount++;
                    String sourcePath = items.get(i).path;
                    // The whole file name is kept, extension included; only the folder changes.
                    String fileName = sourcePath.substring(sourcePath.lastIndexOf("/") + 1, sourcePath.length());
                    String targetPath = VaultFileUtils.getActiveVaultDir() + "/" + this.targetFolder + "/" + fileName;
                    File file = new File(targetPath);
                    try {
                        // The copy is written to the target; the source stays until onPostExecute.
                        VaultFileUtils.encryptFile(items.get(i).path, file.getAbsolutePath());
                    } catch (Throwable th) {
                        Log.e("Throwable_Error", String.valueOf(th.getMessage()));
                        // A file that failed to copy leaves the move and stays in this folder.
                        this.movedCount--;
                        items.get(i).selected = false;
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Each entry that is still selected has its source file deleted and its old path
            // recorded. The recorded paths are scanned so the media index drops them.
            String[] movedPaths = new String[this.movedCount];
            int movedIndex = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).selected) {
                    items.get(i).file.delete();
                    movedPaths[movedIndex] = items.get(i).path;
                    movedIndex++;
                }
            }
            // ScanDismissClient gets this task, so its dialog can be closed once the scan reports
            // back.
            MediaScannerConnection.scanFile(InFolderActivity.this, movedPaths, null, new ScanDismissClient(this));
            showToast("moved to " + this.targetFolder);
            // The reload lists the entries that were not moved and clears the selection.
            loadFolder(folderPath);
        }
    }

    /** Copies the selected entries to the share folder and opens the system chooser. */
    public final void shareSelected() throws IOException {
        // Copies each selected file into the share folder, collects content URIs for the copies,
        // and opens the system chooser with SEND_MULTIPLE. The copies are kept in sharedFiles so
        // onActivityResult can delete them.
        Uri uri;
        // Copies from an earlier share are forgotten and the share folder is emptied, so only this
        // share's files are in it.
        sharedFiles.clear();
        VaultFileUtils.clearShareDir();
        ArrayList<Uri> uris = new ArrayList<>();
        // The loop walks the list from the end, so the URIs come in reverse list order, oldest
        // first.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).selected) {
                String name = items.get(i).file.getName();
                // When the name contains ".jmv", the part after the last dot is dropped. For
                // example, "clip.mp4.jmv" is copied as ".clip.mp4".
                if (name.contains(".jmv")) {
                    name = name.substring(0, name.lastIndexOf("."));
                }
                // The copy's name starts with a dot.
                File file = new File(VaultFileUtils.shareDir.getAbsolutePath() + "/." + name);
                VaultFileUtils.copyFile(items.get(i).file.getAbsolutePath(), file.getAbsolutePath());
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String str, Uri uri) {
                    }
                });
                // The authority is the package name plus ".provider", and it must match a provider
                // the app declares for this folder.
                uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                sharedFiles.add(file);
                uris.add(uri);
            }
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND_MULTIPLE");
        intent.putExtra("android.intent.extra.SUBJECT", new StringBuilder("Shared from ").append(getString(R.string.app_name)).toString());
        intent.setType("*/*");
        exitOnHome = false;
        // The receiving app gets read and write access to the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
        // Request code 102 makes onActivityResult delete the copies and reset exitOnHome when the
        // chooser returns.
        startActivityForResult(Intent.createChooser(intent, "Share with"), 102);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Audio playing in the dialog is paused whenever the screen leaves the foreground.
        if (audioPlayerDialog != null && audioPlayerDialog.mediaPlayer != null) {
            audioPlayerDialog.pause();
        }
    }
}
