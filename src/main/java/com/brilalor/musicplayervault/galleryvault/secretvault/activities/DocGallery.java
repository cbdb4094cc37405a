/*
 * Lets the user browse external storage for document files, select some and pass them to a
 * FileCopyTask titled "Hide Documents" together with the intent's "hidepath" extra. openDirectory
 * records a folder in a breadcrumb stack and starts a ScanDirectoryTask. That task lists
 * sub-folders and files with document extensions off the UI thread, then swaps them into items.
 * FileListAdapter draws items with type icons and ticks, and HorizontalFolderAdapter draws the
 * breadcrumb. Selection lives on each FileItem, with totals in selectedCount and fileCount. Back
 * first clears a selection, then climbs to the parent, and leaves only at the storage root.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.folderchooser.FileCopyTask;
import app.folderchooser.FileUtils;
import app.folderchooser.FolderChooser;
import app.gallery.handlers.FolderClickListener;
import app.gallery.handlers.NameComparator;
import app.gallery.handlers.SelectItemClickListener;
import app.vault.ui.StorageAccessActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.util.StringUtils;

public class DocGallery extends StorageAccessActivity implements View.OnClickListener {
    /**
     * Static, so every instance of this activity shares it. openDirectory sets it, and back
     * navigation reads it to find the folder to pop and its parent.
     */
    public static File currentDirectory;
    public HorizontalFolderAdapter folderAdapter;
    /**
     * Number of non-folder entries from the latest scan. It is compared with selectedCount to
     * decide whether the menu item selects or clears all, and it hides that item when zero.
     */
    public int fileCount = 0;
    public RecyclerView folderList;
    public FileListAdapter fileAdapter;
    public RecyclerView horizontalList;
    public Toolbar toolbar;
    public RequestManager requestManager;
    public MenuItem selectAllItem;
    public RelativeLayout hiddenLayout;
    public LinearLayout hideSelectedLayout;
    public TextView hideText;
    public RelativeLayout noDocsLayout;
    public RelativeLayout bottomMenu;
    public ArrayList<FileItem> items = new ArrayList<>();
    public ArrayList<File> selectedFiles = new ArrayList<>();
    /**
     * Breadcrumb trail of opened folders. A folder is added once when opened and removed when back
     * leaves it; HorizontalFolderAdapter reads this same list.
     */
    public ArrayList<File> pathStack = new ArrayList<>();
    public String hidePath;
    /**
     * Chooses the menu title: UNSELECT ALL when true, SELECT ALL otherwise.
     */
    public boolean allSelected = false;
    /**
     * Count of selected files. openDirectory zeroes it, and the old FileItem flags vanish with the
     * list that the rescan clears.
     */
    public int selectedCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_documents);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.hiddenLayout = findViewById(R.id.rlHidden);
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.hidePath = getIntent().getStringExtra("hidepath");
        this.hideSelectedLayout = findViewById(R.id.llHideSelectedPhoto);
        this.bottomMenu = findViewById(R.id.llBottomMenu);
        this.hideText = findViewById(R.id.ftvHide);
        this.toolbar = findViewById(R.id.toolbarPdfSelection);
        this.folderList = findViewById(R.id.rvFolders);
        this.noDocsLayout = findViewById(R.id.rlNoDocs);
        this.horizontalList = findViewById(R.id.rvHorizontal);
        // The stack starts empty, so the first openDirectory call below places the storage root at
        // position 0.
        this.pathStack.clear();
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        setupToolbar(this.toolbar);
        setToolbarTitle("Documents");
        this.folderList.setHasFixedSize(true);
        this.folderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.fileAdapter = new FileListAdapter(this, this.items);
        this.folderList.setAdapter(this.fileAdapter);
        this.horizontalList.setHasFixedSize(true);
        this.horizontalList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter holds the same pathStack list, so changes to the stack need only a notify to
        // show.
        this.folderAdapter = new HorizontalFolderAdapter(this, this.pathStack);
        this.horizontalList.setAdapter(this.folderAdapter);
        // Opening the root pushes it onto the breadcrumb and starts the first scan.
        openDirectory(externalStorageDirectory);
        this.hideSelectedLayout.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Three cases in order. With a selection, back only clears it and stays in the folder. At
        // the external storage root it finishes. Otherwise it pops the current folder and opens
        // its parent. For example, from Root/Download, back removes Download from the stack and
        // rescans Root, which is already stacked and so is not pushed again.
        if (this.selectedCount > 0) {
            this.selectedCount = 0;
            Iterator<FileItem> it = this.items.iterator();
            while (it.hasNext()) {
                FileItem item = it.next();
                if (!item.isFolder) {
                    item.selected = false;
                }
            }
            this.hideText.setText(StringUtils.newBuilder("Hide (").append(this.selectedCount).append(")").toString());
            this.allSelected = false;
            this.fileAdapter.notifyDataSetChanged();
            invalidateOptionsMenu();
        } else if (currentDirectory.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            finish();
        } else {
            this.pathStack.remove(currentDirectory);
            this.folderAdapter.notifyDataSetChanged();
            openDirectory(currentDirectory.getParentFile());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_select_docs) {
            // When every file is selected, the item clears the selection; otherwise it selects
            // every file, recounting from zero. With 3 files and 1 selected, the loop marks all 3
            // and selectedCount becomes 3. With no files, 0 equals 0, so the clear branch runs.
            if (this.selectedCount == this.fileCount) {
                clearSelection();
            } else {
                this.selectedCount = 0;
                Iterator<FileItem> it = this.items.iterator();
                while (it.hasNext()) {
                    FileItem fileItem = it.next();
                    if (!fileItem.isFolder) {
                        fileItem.selected = true;
                        this.selectedCount++;
                    }
                }
                if (this.selectedCount > this.items.size()) {
                    this.selectedCount = this.items.size();
                }
                this.hideText.setText(StringUtils.newBuilder("Hide (").append(this.selectedCount).append(")").toString());
                this.allSelected = true;
                invalidateOptionsMenu();
            }
            // After either branch, the hide button is enabled and hiddenLayout hidden only when at
            // least one file is selected.
            if (this.selectedCount > 0) {
                this.hideSelectedLayout.setEnabled(true);
                this.hiddenLayout.setVisibility(View.GONE);
            } else {
                this.hideSelectedLayout.setEnabled(false);
                this.hiddenLayout.setVisibility(View.VISIBLE);
            }
            this.fileAdapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Static wrapper that delegates to openDirectory on the given activity.
     */
    public static void openFolder(DocGallery docGallery, File file) {
        docGallery.openDirectory(file);
    }

    @Override
    public void onClick(View view) {
        // Rebuilds selectedFiles from empty on each click, taking only non-folder items flagged
        // selected, and hands them with hidePath to a FileCopyTask. Every callback method passed
        // here is empty, so this activity itself reacts to no copy progress, completion or cancel.
        if (view.getId() == R.id.llHideSelectedPhoto) {
            this.selectedFiles.clear();
            Iterator<FileItem> it = this.items.iterator();
            while (it.hasNext()) {
                FileItem item = it.next();
                if (!item.isFolder && item.selected) {
                    this.selectedFiles.add(item.file);
                }
            }
            new FileCopyTask(new FileUtils.PathCallback() {
                @Override
                public void fileCopied(String path, File file) {
                }

                @Override
                public void onCancelled() {
                }

                @Override
                public void onStartRecover() {
                }

                @Override
                public void fileCopied(int index, int total, String path) {
                }
            }, this, "Hide Documents", this.selectedFiles, this.hidePath).execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.select_docs, menu);
        this.selectAllItem = menu.findItem(R.id.menu_select_docs);
        // The select item shows only when the last scan found files. invalidateOptionsMenu calls
        // elsewhere make this rerun after the counts or allSelected change.
        if (this.fileCount > 0) {
            this.selectAllItem.setVisible(true);
        } else {
            this.selectAllItem.setVisible(false);
        }
        if (this.allSelected) {
            this.selectAllItem.setTitle("UNSELECT ALL");
            return true;
        }
        this.selectAllItem.setTitle("SELECT ALL");
        return true;
    }

    /**
     * Unselects every file and resets the count, hide label, flag and menu. The adapter refresh is
     * left to the caller, as onOptionsItemSelected does right after calling this.
     */
    public void clearSelection() {
        Iterator<FileItem> it = this.items.iterator();
        while (it.hasNext()) {
            FileItem item = it.next();
            if (!item.isFolder) {
                item.selected = false;
            }
        }
        this.selectedCount = 0;
        this.hideText.setText(StringUtils.newBuilder("Hide (").append(this.selectedCount).append(")").toString());
        this.allSelected = false;
        invalidateOptionsMenu();
    }

    // Collects the visible sub-folders and supported document files of the directory into found.
    public static void scanDirectory(DocGallery docGallery, File directory, ArrayList<FileItem> found) {
        // A directory whose own name begins with a dot yields nothing, as does one that listFiles
        // can't read and returns null for.
        if (!directory.getName().startsWith(".")) {
            File[] children = directory.listFiles();
            if (children != null) {
                // Items are appended to the scanning task's own list, which starts empty; the
                // task puts it in place of items on the UI thread.
                docGallery.fileCount = 0;

                for (File child : children) {
                    if (!child.getName().startsWith(".")) {
                        if (child.isDirectory()) {
                            FileItem fileItem = docGallery.new FileItem();
                            fileItem.name = child.getName();

                            fileItem.file = child;
                            fileItem.isFolder = true;

                            // A folder's count covers its visible sub-folders plus visible files
                            // with the same ten extensions, one level deep only. A folder holding
                            // a.pdf, b.jpg, .c.txt and sub/ counts 2: a.pdf and sub.
                            int childCount = 0;
                            File[] grandChildren = child.listFiles();
                            if (grandChildren != null && grandChildren.length > 0) {
                                for (File grandChild : grandChildren) {
                                    if (!grandChild.getName().startsWith(".")) {

                                        if (grandChild.isDirectory() || grandChild.getAbsolutePath().endsWith(".pps") || grandChild.getAbsolutePath().endsWith(".ppt") || grandChild.getAbsolutePath().endsWith(".pptx") || grandChild.getAbsolutePath().endsWith(".xls") || grandChild.getAbsolutePath().endsWith(".xlsx") || grandChild.getAbsolutePath().endsWith(".pdf") || grandChild.getAbsolutePath().endsWith(".doc") || grandChild.getAbsolutePath().endsWith(".docx") || grandChild.getAbsolutePath().endsWith(".rtf") || grandChild.getAbsolutePath().endsWith(".txt")) {
                                            childCount++;
                                        }
                                    }
                                }
                            }
                            fileItem.itemCount = childCount;
                            found.add(fileItem);
                        } else if (child.getAbsolutePath().endsWith(".pps") || child.getAbsolutePath().endsWith(".ppt") || child.getAbsolutePath().endsWith(".pptx") || child.getAbsolutePath().endsWith(".xls") || child.getAbsolutePath().endsWith(".xlsx") || child.getAbsolutePath().endsWith(".pdf") || child.getAbsolutePath().endsWith(".doc") || child.getAbsolutePath().endsWith(".docx") || child.getAbsolutePath().endsWith(".rtf") || child.getAbsolutePath().endsWith(".txt")) {
                            FileItem fileItem = docGallery.new FileItem();
                            fileItem.name = child.getName();
                            fileItem.file = child;
                            fileItem.isFolder = false;
                            fileItem.selected = false;
                            child.getName().substring(child.getName().lastIndexOf("."));

                            found.add(fileItem);
                        }
                    }
                }
                // fileCount is tallied from found after the loop, so folders are excluded: 2
                // folders and 3 documents give 3.
                for (FileItem item : found) {
                    if (!item.isFolder) {
                        docGallery.fileCount++;
                    }
                }
                // The order is whatever NameComparator, built with this activity, defines.
                Collections.sort(found, new NameComparator(docGallery));
            }
        }
    }

    /**
     * Clears the list on the UI thread, scans into its own list in the background and puts that
     * list in place and refreshes views on the UI thread, so the shown list is only changed there.
     * Any exception during the scan is swallowed, keeping whatever items were already gathered.
     */
    public class ScanDirectoryTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Folder this task scans; found is its private result list, filled in the background and
         * copied into items only in onPostExecute.
         */
        public File directory;
        public ArrayList<FileItem> found = new ArrayList<>();

        public ScanDirectoryTask(File file) {
            this.directory = file;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Empties the shown list at once, so the previous folder's entries disappear while the
            // scan runs.
            DocGallery.this.items.clear();
            DocGallery.this.fileCount = 0;
            DocGallery.this.fileAdapter.notifyDataSetChanged();
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                scanDirectory(DocGallery.this, this.directory, this.found);
                return null;
            } catch (Throwable th) {
                return null;
            }
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Replaces, not appends, so a scan that ends after a later folder was opened leaves no
            // entries behind.
            DocGallery.this.items.clear();
            DocGallery.this.items.addAll(this.found);
            // The no-documents layout shows only when the scan produced neither folders nor files.
            if (DocGallery.this.items.size() > 0) {
                DocGallery.this.noDocsLayout.setVisibility(View.GONE);
            } else {
                DocGallery.this.noDocsLayout.setVisibility(View.VISIBLE);
            }
            DocGallery.this.fileAdapter.notifyDataSetChanged();
            DocGallery.this.invalidateOptionsMenu();
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * One row of the list: a folder, with itemCount filled, or a document file with a selected
     * flag. isFolder is a boxed Boolean that is unboxed wherever it is tested, and every scanned
     * item sets it.
     */
    public class FileItem {
        public boolean selected;
        public int itemCount;
        public Boolean isFolder;
        public File file;
        public String name;

        public FileItem() {
        }
    }

    /**
     * Draws items by position. It holds the same list the activity fills, so notifies from the
     * activity are enough to refresh it.
     */
    public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {
        public DocGallery gallery;
        public ArrayList<FileItem> items;

        public FileListAdapter(DocGallery gallery, ArrayList<FileItem> items) {
            this.gallery = gallery;
            this.items = items;
            // Also sets the activity's requestManager, which onBindViewHolder uses for the file
            // and folder icons.
            DocGallery.this.requestManager = Glide.with(gallery);
        }

        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the layout parameters declared on the row's root
            // element.
            return new FileViewHolder(DocGallery.this.getLayoutInflater().inflate(R.layout.raw_files, null));
        }

        @Override
        public void onBindViewHolder(FileViewHolder fileViewHolder, int position) {
            fileViewHolder.nameText.setText(this.items.get(position).name);
            if (!this.items.get(position).isFolder) {
                // The icon is picked from the MIME type by substring checks in this order:
                // mspowerpoint or ms-powerpoint, then other powerpoint or presentationml,
                // spreadsheet, pdf, word, rtf and text. The first match wins, so a type
                // containing "doc" gets the Word icon before the rtf check runs.
                String mimeType = FolderChooser.getMimeType(this.items.get(position).file.getAbsolutePath()).toLowerCase();
                if (!mimeType.contains("mspowerpoint") && !mimeType.contains("ms-powerpoint")) {
                    if (mimeType.contains("presentationml") || mimeType.contains("powerpoint") || mimeType.contains("mspowerpoint") || mimeType.contains("x-mspowerpoint") || mimeType.contains("mspowerpoint") || mimeType.contains("powerpoint") || mimeType.contains("mspowerpoint") || mimeType.contains("x-mspowerpoint")) {
                        DocGallery.this.requestManager.load(R.drawable.ic_ppt_logo)
                                .into(fileViewHolder.logoImage);
                    } else if (mimeType.contains("excel") || mimeType.contains("ms-excel") || mimeType.contains("x-excel") || mimeType.contains("x-msexcel") || mimeType.contains("sheet") || mimeType.contains("SPREADSHEETML") || mimeType.contains("sheet") || mimeType.contains("excel") || mimeType.contains("spreadsheetml")) {
                        DocGallery.this.requestManager.load(R.drawable.ic_xls_logo)
                                .into(fileViewHolder.logoImage);
                    } else if (mimeType.contains("pdf") || mimeType.contains("PDF")) {
                        DocGallery.this.requestManager.load(R.drawable.ic_pdf_logo)
                                .into(fileViewHolder.logoImage);
                    } else if (mimeType.contains("wordprocessingml") || mimeType.contains("msword") || mimeType.contains("doc") || mimeType.contains("ms-doc")) {
                        DocGallery.this.requestManager.load(R.drawable.ic_doc_logo)
                                .into(fileViewHolder.logoImage);
                    } else if (mimeType.contains("rtf") || mimeType.contains("x-rtf") || mimeType.contains("richtext")) {
                        DocGallery.this.requestManager.load(R.drawable.ic_rtf_logo)
                                .into(fileViewHolder.logoImage);
                    } else if (mimeType.contains("text") || mimeType.contains("plain")) {
                        DocGallery.this.requestManager.load(R.drawable.ic_txt_logo)
                                .into(fileViewHolder.logoImage);
                    }
                } else {
                    DocGallery.this.requestManager.load(R.drawable.ic_pps_logo)
                            .into(fileViewHolder.logoImage);
                }
            } else {
                // A file icon still loading into this recycled row is cancelled first.
                DocGallery.this.requestManager.clear(fileViewHolder.logoImage);
                fileViewHolder.logoImage.setImageResource(R.drawable.yellow_folder);
            }
            // Folders show their count as "N Item", for example "2 Item", and never show a
            // selector or tick. Files hide the count and show a tick whose image and overlay
            // follow the selected flag.
            if (this.items.get(position).isFolder) {
                fileViewHolder.countText.setText(this.items.get(position).itemCount + " Item");
                fileViewHolder.countText.setVisibility(View.VISIBLE);
                fileViewHolder.selectorLayout.setVisibility(View.GONE);
                fileViewHolder.tickImage.setVisibility(View.GONE);
            } else {
                fileViewHolder.countText.setText("");
                fileViewHolder.countText.setVisibility(View.GONE);
                fileViewHolder.tickImage.setVisibility(View.VISIBLE);
                if (this.items.get(position).selected) {
                    Glide.with(this.gallery).load(R.drawable.ic_file_selected).into(fileViewHolder.tickImage);
                    fileViewHolder.selectorLayout.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(this.gallery).load(R.drawable.ic_file_select).into(fileViewHolder.tickImage);
                    fileViewHolder.selectorLayout.setVisibility(View.GONE);
                }
            }
            // The listener captures the bound position.
            fileViewHolder.itemView.setOnClickListener(new SelectItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public class FileViewHolder extends RecyclerView.ViewHolder {
            public ImageView logoImage;
            public TextView nameText;
            public ImageView tickImage;
            public RelativeLayout selectorLayout;
            public TextView countText;

            public FileViewHolder(View view) {
                super(view);
                this.selectorLayout = view.findViewById(R.id.rlFileItemSelector);
                this.tickImage = view.findViewById(R.id.ivTickSelector);
                this.logoImage = view.findViewById(R.id.ivFileItemLogo);
                this.nameText = view.findViewById(R.id.tvItemName);
                this.countText = view.findViewById(R.id.tvFileTotalCount);
            }
        }
    }

    /**
     * Breadcrumb row over pathStack. Each label's click goes to a FolderClickListener created with
     * this adapter and the label's position.
     */
    public class HorizontalFolderAdapter extends RecyclerView.Adapter<HorizontalFolderAdapter.HorizontalFolderViewHolder> {
        public ArrayList<File> folders;
        public int bindCount = 0;
        public DocGallery gallery;

        public HorizontalFolderAdapter(DocGallery gallery, ArrayList<File> folders) {
            this.gallery = gallery;
            this.folders = folders;
        }

        @Override
        public HorizontalFolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HorizontalFolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_horizontal_list, null));
        }

        @Override
        public void onBindViewHolder(HorizontalFolderViewHolder horizontalFolderViewHolder, int position) {
            String label;
            // The storage root is labelled "Internal Storage", matched ignoring case; every other
            // folder shows its own name.
            if (this.folders.get(position).getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                label = "Internal Storage";
            } else {
                label = this.folders.get(position).getName();
            }
            horizontalFolderViewHolder.nameText.setText(label);
            horizontalFolderViewHolder.nameText.setOnClickListener(new FolderClickListener(this, position));
            this.bindCount++;
            // The back arrow is hidden only on entries whose path equals the last entry's, which
            // is the newest folder; earlier entries show it.
            horizontalFolderViewHolder.backImage.setVisibility(this.folders.get(position).getAbsolutePath().equalsIgnoreCase(this.folders.get(this.folders.size() - 1).getAbsolutePath()) ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return this.folders.size();
        }

        public class HorizontalFolderViewHolder extends RecyclerView.ViewHolder {
            public ImageView backImage;
            public TextView nameText;

            public HorizontalFolderViewHolder(View view) {
                super(view);
                this.backImage = view.findViewById(R.id.ivHorizontalBack);
                this.nameText = view.findViewById(R.id.tvHorizontalFolderName);
            }
        }
    }

    /**
     * Sets the current folder, zeroes the selection count, pushes the folder onto the breadcrumb
     * only if it is absent and scrolls to the end, then starts a fresh scan. Reopening a folder
     * already in the stack, as back does for the parent, leaves the stack unchanged.
     */
    public final void openDirectory(File file) {
        this.noDocsLayout.setVisibility(View.GONE);
        currentDirectory = file;
        this.selectedCount = 0;
        if (!this.pathStack.contains(file)) {
            this.pathStack.add(file);
            this.folderAdapter.notifyDataSetChanged();
            this.horizontalList.scrollToPosition(this.pathStack.size() - 1);
        }
        // Each call starts a new task, whose pre-execute step clears the list before scanning.
        new ScanDirectoryTask(file).execute();
    }
}
