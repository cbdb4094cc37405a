/*
 * Lists device images grouped into folder sections, lets the user pick images in a four-column
 * grid, and copies the picked images into a subfolder of the active vault directory, then removes
 * their MediaStore rows. onCreate wires the folder list and image grid and starts GalleryLoadTask.
 * The static folders list and currentFolderIndex are the state shared by the adapters, the
 * selection handlers and the hide step. Hiding collects the selected items of the current section
 * and runs HideImagesTask, which copies each file and finishes the activity. The copy relies on
 * hidePath, which is read from the launching intent.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.folderchooser.FileUtils;
import app.gallery.handlers.GalleryDialogListener;
import app.gallery.handlers.GalleryFolderClickListener;
import app.gallery.handlers.GalleryFolderSelectListener;
import app.gallery.handlers.GalleryImageLongClickListener;
import app.gallery.handlers.GalleryItemClickListener;
import app.gallery.handlers.GalleryLoadTask;
import app.gallery.handlers.GalleryMediaScanListener;
import app.gallery.handlers.GalleryMoveListener;
import app.gallery.handlers.CreateGalleryFolderAction;
import app.model.ImageModel;
import app.ui.decor.GridSpacingItemDecoration;
import app.ui.decor.ListSpacingDecoration;
import app.ui.decor.Section;
import app.vault.ui.InfoDialog;
import app.vault.ui.StorageAccessActivity;
import app.vault.ui.VaultFileUtils;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.brilalor.musicplayervault.galleryvault.secretvault.MoveToLinear;
import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class GalleryActivity extends StorageAccessActivity implements View.OnClickListener {

    /**
     * List that select-all walks; its size is the count at which updateSelectionUi and the
     * select-all item treat everything as selected.
     */
    public ArrayList<ImageModel> images;
    public Context context;
    /**
     * MediaStore column names for bucket display name, file path and row id.
     */
    public String[] projection = {"bucket_display_name", "_data", "_id"};
    public FolderAdapter folderAdapter;
    public ImageGridAdapter imageAdapter;
    public RecyclerView folderList;
    public RecyclerView folderImagesList;
    public Toolbar toolbar;
    /**
     * Content URI of images on external storage.
     */
    public Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    public MoveToLinear moveToLayout;
    public BottomSheetDialog moveToDialog;
    public boolean sectionExists;
    public int bucketNameColumn;
    public int dataColumn;
    public RelativeLayout previewHelperLayout;
    public ProgressDialog progressDialog;
    /**
     * Number of images currently selected; reset to 0 before each hide task and when back clears
     * the selection.
     */
    public int selectedCount = 0;
    /**
     * True while the image grid is shown; onCreateOptionsMenu shows the info and select-all items
     * only then.
     */
    public boolean inFolderView = false;
    /**
     * Taken from the "hidepath" intent extra; its last path component names the vault subfolder
     * that receives copies, and the full string becomes the result data.
     */
    public String hidePath;
    /**
     * True only when hidePath arrived with the intent; the llHide button refuses to start hiding
     * while it is false.
     */
    public boolean hasTargetFolder = false;
    /**
     * From the FROM_IN_FOLDER extra; when true, onPostExecute finishes without setting a result.
     */
    public boolean fromInFolder = false;
    public String currentPath = null;
    public int sectionIndex = 0;
    /**
     * Newest images first, by date added.
     */
    public String sortOrder = "date_added DESC";
    /**
     * Four placeholders, bound in order to the four entries of mimeTypes.
     */
    public String mimeSelection = "mime_type=? or mime_type=? or mime_type=? or mime_type=?";
    public String[] mimeTypes = {"image/jpeg", "image/png", "image/jpg", "image/gif"};
    /**
     * Static, so the sections outlive any one activity instance; FolderAdapter binds rows straight
     * from this list, indexed by position.
     */
    public static ArrayList<Section> folders = new ArrayList<>();
    /**
     * Index into folders of the section whose images are being selected or hidden.
     */
    public static int currentFolderIndex = 0;
    public MenuItem selectAllItem;
    public boolean allSelected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_photo);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // A fresh list per activity; the static folders list is not reset here.
        this.images = new ArrayList<>();
        this.images.clear();

        // Null when the caller named no target folder; the branch at the end of onCreate reads
        // this.
        this.hidePath = getIntent().getStringExtra("hidepath");
        this.fromInFolder = getIntent().getBooleanExtra("FROM_IN_FOLDER", false);
        this.moveToLayout = findViewById(R.id.rlMove);
        this.toolbar = findViewById(R.id.toolbarImageSelection);
        this.folderList = findViewById(R.id.rvFolders);
        this.folderImagesList = findViewById(R.id.rvFolderImages);
        this.previewHelperLayout = findViewById(R.id.preview_helper);
        // The bottom move/hide bar starts in its default state and sends its events to
        // GalleryMoveListener.
        this.moveToLayout.resetState();
        this.moveToLayout.setListener(new GalleryMoveListener(this));
        setupToolbar(this.toolbar);
        setToolbarTitle("Gallery");
        setSystemBarColors();
        this.context = getApplicationContext();
        this.folderList.setHasFixedSize(true);
        // Folder sections stack vertically; the image grid below uses four columns.
        this.folderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.folderImagesList.setHasFixedSize(true);
        this.folderImagesList.setLayoutManager(new GridLayoutManager(this, 4));
        this.folderImagesList.addItemDecoration(new GridSpacingItemDecoration(8, 4));

        // Loading runs asynchronously and is started before the target-folder label is set.
        new GalleryLoadTask(this).execute();

        // The bottom bar label shows the target folder's last name component, or a prompt when
        // none was passed in.
        if (this.hidePath == null) {
            this.moveToLayout.selectedFolderText.setText("Selected Folder");
            this.hasTargetFolder = false;
        } else {
            this.hasTargetFolder = true;
            this.moveToLayout.selectedFolderText.setText(new File(this.hidePath).getName());
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The bottom folder selector opens the move-to sheet of vault entries.
            case R.id.llBottomFolderSelection:

                showMoveToDialog();
                break;
            // Hiding needs a target folder, because HideImagesTask builds its destination from
            // hidePath.
            case R.id.llHide:
                if (this.hasTargetFolder) {
                    // A fresh list is passed because onPostExecute clears the task's list; handing
                    // over the section's own items would empty the section.
                    ArrayList<ImageModel> list = new ArrayList<>();
                    for (ImageModel model : folders.get(currentFolderIndex).items) {
                        if (model.selected) {
                            list.add(model);
                        }
                    }
                    selectedCount = 0;
                    new HideImagesTask(list).execute();
                    break;
                } else {
                    showToast("Select folder first at bottom");
                    break;
                }
        }
    }

    /**
     * Static helper so code holding only an activity reference can open the move-to sheet.
     */
    public static void launchMoveTo(GalleryActivity activity) {
        activity.showMoveToDialog();
    }

    /**
     * The new-folder dialog cannot be cancelled; CreateGalleryFolderAction receives the name
     * field, the sheet's file list, its list view and the dialog.
     */
    public void showNewFolderDialog(ArrayList<File> files, RecyclerView moveToList) {
        final InfoDialog dialog = new InfoDialog(this);
        dialog.show();
        dialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.new_folder_layout, null);
        final EditText name = view.findViewById(R.id.etNewFolder);
        dialog.setCustomView(view);
        dialog.titleView.setText("New Folder");
        dialog.okButton.setText("Create");
        dialog.listener = new CreateGalleryFolderAction(this, name, files, moveToList, dialog);
    }

    /**
     * Builds a new bottom sheet on each call and replaces moveToDialog with it.
     */
    public final void showMoveToDialog() {

        this.moveToDialog = new BottomSheetDialog(this);
        View moveToView = LayoutInflater.from(this).inflate(R.layout.move_to_layout, null);
        this.moveToDialog.setContentView(moveToView);
        RelativeLayout createFolderLayout = moveToView.findViewById(R.id.rlCreateNewFolderA);
        RecyclerView folderListView = moveToView.findViewById(R.id.rvMoveToFolders);
        folderListView.setHasFixedSize(true);
        folderListView.addItemDecoration(new ListSpacingDecoration(8));
        folderListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        final ArrayList<File> vaultFiles = new ArrayList<>();
        vaultFiles.clear();
        // listFiles returns null when the active vault dir does not exist or cannot be listed, and
        // the sheet then lists nothing. Plain files in the vault dir are listed as targets along
        // with folders.
        File[] vaultEntries = VaultFileUtils.getActiveVaultDir().listFiles();
        for (File entry : vaultEntries != null ? vaultEntries : new File[0]) {
            vaultFiles.add(entry);
        }
        // The same vaultFiles list backs this adapter and is passed to showNewFolderDialog from
        // the create-folder row.
        folderListView.setAdapter(new MoveToFolderAdapter(vaultFiles));
        this.moveToDialog.show();
        this.moveToDialog.setCancelable(true);
        createFolderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryActivity.this.showNewFolderDialog(vaultFiles, folderListView);
            }
        });
    }

    /**
     * Shows one row per vault entry with its name; a click goes to GalleryFolderSelectListener
     * with the adapter and the row position.
     */
    public class MoveToFolderAdapter extends RecyclerView.Adapter<MoveToFolderAdapter.MoveToFolderViewHolder> {
        /**
         * Reference to the enclosing activity for listeners that receive the adapter.
         */
        public GalleryActivity activity = GalleryActivity.this;
        public ArrayList<File> files;

        public class MoveToFolderViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;

            public MoveToFolderViewHolder(View itemView) {
                super(itemView);
                this.nameText = itemView.findViewById(R.id.tvMoveToFolderName);
            }
        }

        public MoveToFolderAdapter(ArrayList<File> files) {
            this.files = files;
        }

        @Override
        public MoveToFolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with no parent, so layout params come from the RecyclerView.
            return new MoveToFolderViewHolder(LayoutInflater.from(GalleryActivity.this).inflate(R.layout.raw_move_to_folder, null));
        }

        @Override
        public void onBindViewHolder(MoveToFolderViewHolder holder, int position) {
            holder.nameText.setText(this.files.get(position).getName());
            holder.itemView.setOnClickListener(new GalleryFolderSelectListener(this, position));
        }

        @Override
        public int getItemCount() {
            return this.files.size();
        }
    }

    /**
     * Lists the static folder sections, each with a thumbnail, its title and an item count.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
        public GalleryActivity activity = GalleryActivity.this;

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView countText;
            public ImageView thumbnail;
            public TextView nameText;

            public FolderViewHolder(View itemView) {
                super(itemView);
                this.countText = itemView.findViewById(R.id.tvTotalCount);
                this.thumbnail = itemView.findViewById(R.id.sivThumnail);
                this.nameText = itemView.findViewById(R.id.tvFolderName);
            }
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_raw, null));
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {
            Section section = GalleryActivity.folders.get(position);
            // The thumbnail is the section's first item, so each bound section must have at least
            // one item or get(0) throws.
            Glide.with(GalleryActivity.this.context).load(section.items.get(0).path).thumbnail(0.5f).into(holder.thumbnail);
            if (section.items.size() > 1 || section.items.size() == 1) {
                section.items.size();
            }
            holder.nameText.setText(section.title);
            // Selected state on the name view, as used for scrolling long titles.
            holder.nameText.setSelected(true);
            // Count shown in parentheses, e.g. 12 items gives "(12)".
            holder.countText.setText(new StringBuilder("(").append(section.items.size()).append(")").toString());
            // The click listener gets the adapter and position so it can open that section.
            holder.itemView.setOnClickListener(new GalleryFolderClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return GalleryActivity.folders.size();
        }
    }

    /**
     * invalidateOptionsMenu only schedules a rebuild. By the time onCreateOptionsMenu runs,
     * allSelected below has been updated, so the select-all title matches.
     */
    public final void updateSelectionUi(int count) {
        invalidateOptionsMenu();
        LinearLayout hideLayout = this.moveToLayout.hideLayout;
        // With a positive count the hide button is enabled and the counter reads, e.g., "(3)"; at
        // zero the hint layout returns and the toolbar goes back to the section title.
        if (count > 0) {
            hideLayout.setEnabled(true);
            this.moveToLayout.hiddenLayout.setVisibility(View.GONE);
            this.moveToLayout.selectionCounterText.setText("(" + count + ")");
        } else {
            hideLayout.setEnabled(false);
            this.moveToLayout.hiddenLayout.setVisibility(View.VISIBLE);
            this.moveToLayout.selectionCounterText.setText("(0)");
            setToolbarTitle(folders.get(currentFolderIndex).title);
        }
        // allSelected drives the select-all title in onCreateOptionsMenu, e.g. 8 of 8 selected
        // gives "Unselect all".
        if (count == this.images.size()) {
            this.allSelected = true;
        } else {
            this.allSelected = false;
        }
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The hide-done item is always hidden; hiding is started from the bottom bar.
        getMenuInflater().inflate(R.menu.image_picker_menu, menu);
        MenuItem hideItem = menu.findItem(R.id.item_hide_image_done);
        this.selectAllItem = menu.findItem(R.id.item_sele_all);
        hideItem.setVisible(false);
        MenuItem infoItem = menu.findItem(R.id.item_hide_image_info);
        // Info and select-all appear only while the image grid is shown.
        if (this.inFolderView) {
            infoItem.setVisible(true);
            this.selectAllItem.setVisible(true);
        } else {
            infoItem.setVisible(false);
            this.selectAllItem.setVisible(false);
        }
        // Both states keep the same icon; only the title changes.
        if (this.allSelected) {
            this.selectAllItem.setIcon(R.drawable.ic_select_all);
            this.selectAllItem.setTitle("Unselect all");
            return true;
        }
        this.selectAllItem.setIcon(R.drawable.ic_select_all);
        this.selectAllItem.setTitle("select all");
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back works in stages: close an open preview, else clear a selection, else leave the
        // image grid, else finish.
        if (this.previewHelperLayout.getVisibility() == View.VISIBLE) {
            this.previewHelperLayout.setVisibility(View.GONE);
            this.previewHelperLayout.removeAllViews();
            return;
        }
        // Clears the selected flag on every item in the current section and refreshes the bar and
        // grid.
        if (this.selectedCount != 0) {
            Iterator<ImageModel> it = folders.get(currentFolderIndex).items.iterator();
            while (it.hasNext()) {
                it.next().selected = false;
            }
            this.selectedCount = 0;
            updateSelectionUi(this.selectedCount);
            this.imageAdapter.notifyDataSetChanged();
        } else if (this.selectedCount == 0 && this.folderImagesList.getVisibility() == View.VISIBLE) {
            updateSelectionUi(this.selectedCount);
            this.folderImagesList.setVisibility(View.GONE);
            setToolbarTitle("Gallery");
            this.folderList.setVisibility(View.VISIBLE);
            this.inFolderView = false;
            this.allSelected = false;
            invalidateOptionsMenu();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // The home button behaves like back; the method still falls through to super at the end.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        // Hides selected items like the llHide button, but without the hasTargetFolder check;
        // onCreateOptionsMenu keeps this item hidden.
        if (itemId == R.id.item_hide_image_done) {
            ArrayList<ImageModel> list = new ArrayList<>();
            for (ImageModel image : folders.get(currentFolderIndex).items) {
                if (image.selected) {
                    list.add(image);
                }
            }
            this.selectedCount = 0;

            new HideImagesTask(list).execute();

        } else if (itemId == R.id.item_hide_image_info) {
            // Explains that a long press opens a zoomable preview; GalleryDialogListener handles
            // the single button.
            InfoDialog infoDialog = new InfoDialog(this);
            infoDialog.show();
            infoDialog.titleView.setText("Image Preview");
            infoDialog.messageView.setText("Long Press on image for preview,\nyou can zoom and zoom out image");
            infoDialog.messageView.setVisibility(View.VISIBLE);
            infoDialog.okButton.setText("Got It");
            infoDialog.hideCancelButton();
            infoDialog.listener = new GalleryDialogListener(this, infoDialog);
        } else if (itemId == R.id.item_sele_all) {
            // Toggles: if selectedCount equals the list size, every image is cleared; otherwise
            // every image is selected and the count set to the size.
            if (this.images.size() > 0) {
                if (this.selectedCount == this.images.size()) {
                    Iterator<ImageModel> it = this.images.iterator();
                    while (it.hasNext()) {
                        it.next().selected = false;
                    }
                    this.allSelected = false;
                    this.selectedCount = 0;
                    invalidateOptionsMenu();
                    if (this.selectedCount > 0) {
                        this.moveToLayout.hideLayout.setEnabled(true);
                        this.moveToLayout.hiddenLayout.setVisibility(View.GONE);
                        this.moveToLayout.selectionCounterText.setText(new StringBuilder("(").append(this.selectedCount).append(")").toString());
                    } else {
                        this.moveToLayout.hideLayout.setEnabled(false);
                        this.moveToLayout.hiddenLayout.setVisibility(View.VISIBLE);
                        this.moveToLayout.selectionCounterText.setText("(0)");
                        setToolbarTitle(folders.get(currentFolderIndex).title);
                    }
                    this.imageAdapter.notifyDataSetChanged();
                } else {
                    Iterator<ImageModel> it = this.images.iterator();
                    while (it.hasNext()) {
                        it.next().selected = true;
                    }
                    this.allSelected = true;
                    this.selectedCount = this.images.size();
                    invalidateOptionsMenu();
                    if (this.selectedCount > 0) {
                        this.moveToLayout.hideLayout.setEnabled(true);
                        this.moveToLayout.hiddenLayout.setVisibility(View.GONE);
                        this.moveToLayout.selectionCounterText.setText(new StringBuilder("(").append(this.selectedCount).append(")").toString());
                    } else {
                        this.moveToLayout.hideLayout.setEnabled(false);
                        this.moveToLayout.hiddenLayout.setVisibility(View.VISIBLE);
                        this.moveToLayout.selectionCounterText.setText("(0)");
                        setToolbarTitle(folders.get(currentFolderIndex).title);
                    }
                    this.imageAdapter.notifyDataSetChanged();
                }
            } else {
                // Select-all on an empty list only shows a toast.
                showToast("There are no files");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Only the superclass cleanup runs; the static folders list is kept.
        super.onDestroy();
    }


    /**
     * Grid of image thumbnails for one section; it holds the list it was given and reads selection
     * state from each ImageModel.
     */
    public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {
        public GalleryActivity activity = GalleryActivity.this;
        public ArrayList<ImageModel> images;

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView selectTick;
            public RelativeLayout container;
            public ImageView thumbnail;
            public ImageViewHolder(View v) {
                super(v);
                this.selectTick = v.findViewById(R.id.ivSelecttick);
                this.container = v.findViewById(R.id.clMainRawFolder);
                this.thumbnail = v.findViewById(R.id.sivFolderImages);
                // Duration label hidden in every image cell.
                v.findViewById(R.id.tvDuration).setVisibility(View.GONE);
            }
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_image_raw, null));
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            Glide.with(GalleryActivity.this.context).load(this.images.get(position).path).placeholder(R.drawable.folder_holder).into(holder.thumbnail);
            // Selected images are dimmed to 30% opacity and show a tick.
            if (this.images.get(position).selected) {
                holder.thumbnail.setAlpha(0.3f);
                holder.selectTick.setVisibility(View.VISIBLE);
            } else {
                holder.thumbnail.setAlpha(1.0f);
                holder.selectTick.setVisibility(View.GONE);
            }
            // Click and long-click listeners receive the adapter and position; the info dialog
            // ties long press to the preview.
            holder.container.setOnClickListener(new GalleryItemClickListener(this, position));
            holder.container.setOnLongClickListener(new GalleryImageLongClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return this.images.size();
        }

        public ImageGridAdapter(ArrayList<ImageModel> images) {
            this.images = images;
        }
    }

    /**
     * Copies a list of images into the vault subfolder on a background thread, shows progress,
     * then ends the activity.
     */
    public class HideImagesTask extends AsyncTask<String, String, String> {
        public ArrayList<ImageModel> images;
        /**
         * Fixed at construction; doInBackground loops this many times.
         */
        public int total;

        public HideImagesTask(ArrayList<ImageModel> images) {
            this.images = images;
            this.total = images.size();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            GalleryActivity.this.progressDialog = new ProgressDialog(GalleryActivity.this);
            GalleryActivity.this.progressDialog.setIndeterminate(false);
            // The horizontal bar is driven by setMax/setProgress. The dialog cannot be cancelled,
            // so it stays up until onPostExecute dismisses it.
            GalleryActivity.this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            GalleryActivity.this.progressDialog.setCancelable(false);
            GalleryActivity.this.progressDialog.setTitle("Hide image");
            GalleryActivity.this.progressDialog.setMessage("Hiding image. Please wait...");
            // For one image the bar runs 0 to 100 as a byte percentage; for several it runs 0 to
            // total, e.g. 5 images gives a maximum of 5.
            if (this.images.size() == 1) {
                GalleryActivity.this.progressDialog.setMax(100);
            } else {
                GalleryActivity.this.progressDialog.setMax(this.total);
            }
            GalleryActivity.this.progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            int i = 0;
            // Each image is handled on its own; an exception for one is logged and the loop goes
            // on to the next.
            while (i < this.total) {
                String source = this.images.get(i).path;
                // Rebuilt each pass from the active vault dir, e.g. hidePath "/x/Trips" gives
                // "<vault dir>/Trips/"; a null hidePath makes the File constructor throw.
                String dest = VaultFileUtils.getActiveVaultDir().getAbsolutePath() + File.separator + new File(GalleryActivity.this.hidePath).getName() + File.separator;

                // Splits the source path at its last "/". For "/storage/DCIM/a.jpg", fileName is
                // "a.jpg" and dirPath is "/storage/DCIM/", so mediaPath rebuilds the same path. With
                // no "/", fileName is the whole string and dirPath is empty.
                String fileName = source.substring(source.lastIndexOf("/") + 1);
                String dirPath = source.substring(0, source.lastIndexOf("/") + 1);
                try {
                    File destDir = new File(dest);
                    // Creates the subfolder and any missing parents on first use.
                    if (!destDir.exists()) {
                        destDir.mkdirs();
                    }
                    // Source length in bytes, the divisor for the single-image percentage.
                    long totalSize = new File(this.images.get(i).path).length();
                    String mediaPath = dirPath + fileName;
                    InputStream input = new FileInputStream(mediaPath);
                    // The copy keeps the source file name and adds ".jmv". A name already taken
                    // in the folder gets a "Copy " prefix, so an image hidden earlier is not
                    // overwritten.
                    File target = FileUtils.createUniqueFile(dest, fileName + ".jmv", fileName + ".jmv");
                    OutputStream output = new FileOutputStream(target);
                    // Copies in 1024-byte chunks.
                    byte[] data = new byte[1024];
                    long copied = 0;
                    while (true) {
                        // read returns -1 at end of stream, which ends the copy.
                        int read = input.read(data);
                        if (read == -1) {
                            break;
                        }
                        long newTotal = copied + read;
                        try {
                            // fails for a zero source length; the chunk is then skipped
                            int percent = (int) ((newTotal * 100) / totalSize);
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        try {
                            if (this.images.size() == 1) {
                                // Single image: e.g. 512 of 2048 bytes copied gives "25".
                                publishProgress("" + (int) ((100 * newTotal) / totalSize));
                            } else {
                                // Several images: progress is the index of the current image, so
                                // the first shows 0 and the last total minus 1.
                                publishProgress(String.valueOf(i));
                            }
                            // The chunk is written only after progress is published. copied
                            // advances only when the write returns normally.
                            output.write(data, 0, read);
                            copied = newTotal;
                        } catch (Exception e) {
                            // A failed write ends this image's copy: the streams are closed, the
                            // incomplete copy is removed and the outer catch skips the removal of
                            // the source.
                            output.close();
                            input.close();
                            target.delete();
                            throw e;
                        }
                    }
                    // Streams are closed only after the whole file is copied.
                    output.flush();
                    output.close();
                    input.close();
                    // Asks the media scanner to recheck the source path after the copy.
                    MediaScannerConnection.scanFile(GalleryActivity.this, new String[]{mediaPath}, null, new GalleryMediaScanListener(this));
                    try {
                        // Removes the source's MediaStore row; a failure here is logged and does
                        // not undo the copy.
                        GalleryActivity.this.deleteMediaEntry(new File(dirPath + fileName));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                i++;
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Runs on the UI thread; the value is parsed back from the string passed to
            // publishProgress.
            GalleryActivity.this.progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the result is set and the activity finished.
            GalleryActivity.this.progressDialog.dismiss();
            this.images.clear();
            this.images.clear();
            Iterator<ImageModel> it = this.images.iterator();
            while (it.hasNext()) {
                it.next().selected = false;
            }
            if (!GalleryActivity.this.fromInFolder) {
                // The returned intent carries hidePath as its data. When opened from inside a
                // folder, no result is set, but the activity still finishes after every run.
                GalleryActivity.this.setResult(RESULT_OK, GalleryActivity.this.getIntent().setData(Uri.parse(GalleryActivity.this.hidePath)));
            }
            GalleryActivity.this.finish();
        }
    }

    /**
     * Deletes the MediaStore Files rows whose _data column matches the file, so the image no
     * longer appears in media queries.
     */
    public void deleteMediaEntry(File file) {

        String data;
        try {
            // Canonical form is tried first; if resolving it throws, the absolute path is used.
            data = file.getCanonicalPath();
        } catch (Exception e) {
            data = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        // When no row matched the canonical path and it differs from the absolute path, e.g. a
        // path through a symbolic link, a second delete tries the absolute path.
        if (getContentResolver().delete(uri, "_data=?", new String[]{data}) == 0 && !file.getAbsolutePath().equals(data)) {
            getContentResolver().delete(uri, "_data=?", new String[]{file.getAbsolutePath()});
        }
    }

}
