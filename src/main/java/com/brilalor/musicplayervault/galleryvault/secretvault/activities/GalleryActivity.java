package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.RequestBuilder;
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

    public ArrayList<ImageModel> images;
    public Context context;
    public String[] projection = {"bucket_display_name", "_data", "_id"};
    public FolderAdapter folderAdapter;
    public ImageGridAdapter imageAdapter;
    public RecyclerView folderList;
    public RecyclerView folderImagesList;
    public Toolbar toolbar;
    public Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    public MoveToLinear moveToLayout;
    public BottomSheetDialog moveToDialog;
    public boolean showPreviewHelp;
    public int pendingIndexP;
    public int pendingIndexO;
    public RelativeLayout previewHelperLayout;
    public ProgressDialog progressDialog;
    public int selectedCount = 0;
    public boolean selectionMode = false;
    public String hidePath;
    public boolean hasTargetFolder = false;
    public boolean fromInFolder = false;
    public String pendingPath = null;
    public int pendingCount = 0;
    /**
     * Newest images first.
     */
    public String sortOrder = "date_added DESC";
    /**
     * Four placeholders pair with the four entries of mimeTypes. Keep both counts equal when
     * adding or removing a type.
     */
    public String mimeSelection = "mime_type=? or mime_type=? or mime_type=? or mime_type=?";
    public String[] mimeTypes = {"image/jpeg", "image/png", "image/jpg", "image/gif"};
    /**
     * Static, so the folder sections and the open index survive across instances of this activity.
     * currentFolderIndex must stay a valid index into folders wherever the selection code reads
     * it.
     */
    public static ArrayList<Section> folders = new ArrayList<>();
    public static int currentFolderIndex = 0;
    public MenuItem selectAllItem;
    public boolean allSelected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_photo);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.images = new ArrayList<>();
        this.images.clear();

        this.hidePath = getIntent().getStringExtra("hidepath");
        this.fromInFolder = getIntent().getBooleanExtra("FROM_IN_FOLDER", false);
        this.moveToLayout = (MoveToLinear) findViewById(R.id.rlMove);
        this.toolbar = (Toolbar) findViewById(R.id.toolbarImageSelection);
        this.folderList = (RecyclerView) findViewById(R.id.rvFolders);
        this.folderImagesList = (RecyclerView) findViewById(R.id.rvFolderImages);
        this.previewHelperLayout = (RelativeLayout) findViewById(R.id.preview_helper);
        this.moveToLayout.resetState();
        this.moveToLayout.setListener(new GalleryMoveListener(this));
        setupToolbar(this.toolbar);
        setToolbarTitle("Gallery");
        setSystemBarColors();
        new ArrayList<>();
        this.context = getApplicationContext();
        new LinearLayoutManager(this, 0, false);
        this.folderList.setHasFixedSize(true);
        LinearLayoutManager verticalLayout = new LinearLayoutManager(this, 1, false);
        this.folderList.setLayoutManager(verticalLayout);
        this.folderImagesList.setHasFixedSize(true);
        this.folderImagesList.setLayoutManager(new GridLayoutManager((Context) this, 4));
        RecyclerView recyclerView = this.folderImagesList;
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(8, 4));

        new GalleryLoadTask(this).execute(new Void[0]);

        // hasTargetFolder tracks whether hidePath was given. The bottom bar shows its folder name,
        // or a prompt when there is none.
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
            case R.id.llBottomFolderSelection:

                showMoveToDialog();
                break;
            case R.id.llHide:
                // Hiding needs a target folder, which is known only when hidePath was passed in.
                // The selection is taken from the currently open folder, not from the images
                // field.
                if (this.hasTargetFolder) {
                    ArrayList<ImageModel> list = new ArrayList<>();
                    for (ImageModel model : folders.get(currentFolderIndex).items) {
                        if (model.selected) {
                            list.add(model);
                        }
                    }
                    // The count is reset before the task starts. The task finishes the activity
                    // anyway, so the UI is not refreshed here.
                    selectedCount = 0;
                    new HideImagesTask(list).execute(new String[0]);
                    break;
                } else {
                    showToast("Select folder first at bottom");
                    break;
                }
        }
    }

    public static void launchMoveTo(GalleryActivity activity) {
        activity.showMoveToDialog();
    }

    public void showNewFolderDialog(ArrayList<File> files, RecyclerView folders2) {
        final InfoDialog dialog = new InfoDialog(this);
        dialog.show();
        dialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.new_folder_layout, (ViewGroup) null);
        final EditText name = (EditText) view.findViewById(R.id.etNewFolder);
        dialog.setCustomView(view);
        dialog.titleView.setText("New Folder");
        dialog.okButton.setText("Create");
        dialog.listener = new CreateGalleryFolderAction(this, name, files, folders2, dialog);
    }

    public final void showMoveToDialog() {

        this.moveToDialog = new BottomSheetDialog((Context) this);
        View moveToView = LayoutInflater.from(this).inflate(R.layout.move_to_layout, (ViewGroup) null);
        this.moveToDialog.setContentView(moveToView);
        RelativeLayout _rlCreateNewFolderA = (RelativeLayout) moveToView.findViewById(R.id.rlCreateNewFolderA);
        RecyclerView folderListView = (RecyclerView) moveToView.findViewById(R.id.rvMoveToFolders);
        folderListView.setHasFixedSize(true);
        folderListView.addItemDecoration(new ListSpacingDecoration(8));
        LinearLayoutManager verticalLayout = new LinearLayoutManager(this, 1, false);
        folderListView.setLayoutManager(verticalLayout);
        final ArrayList<File> vaultFiles = new ArrayList<>();
        vaultFiles.clear();
        // listFiles returns null when the active vault dir does not exist or cannot be listed, and
        // the sheet then lists nothing. Plain files in the vault dir are listed as targets along
        // with folders.
        File[] pFiles = VaultFileUtils.getActiveVaultDir().listFiles();
        for (File pFile : pFiles != null ? pFiles : new File[0]) {
            vaultFiles.add(pFile);
        }
        folderListView.setAdapter(new MoveToFolderAdapter(vaultFiles));
        this.moveToDialog.show();
        this.moveToDialog.setCancelable(true);
        // The same list and RecyclerView are handed to the new-folder dialog, so a created folder
        // can be shown in this sheet.
        _rlCreateNewFolderA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryActivity.this.showNewFolderDialog(vaultFiles, folderListView);
            }
        });
    }

    public class MoveToFolderAdapter extends RecyclerView.Adapter<MoveToFolderAdapter.MoveToFolderViewHolder> {
        public GalleryActivity activity = GalleryActivity.this;
        public ArrayList<File> files;

        public class MoveToFolderViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;

            public MoveToFolderViewHolder(View itemView) {
                super(itemView);
                this.nameText = (TextView) itemView.findViewById(R.id.tvMoveToFolderName);
            }
        }

        public MoveToFolderAdapter(ArrayList<File> files2) {
            this.files = files2;
        }

        @Override
        public MoveToFolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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

    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
        public GalleryActivity activity = GalleryActivity.this;

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView countText;
            public ImageView thumbnail;
            public TextView nameText;

            public FolderViewHolder(View itemView) {
                super(itemView);
                this.countText = (TextView) itemView.findViewById(R.id.tvTotalCount);
                this.thumbnail = (ImageView) itemView.findViewById(R.id.sivThumnail);
                this.nameText = (TextView) itemView.findViewById(R.id.tvFolderName);
            }
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the root's layout_* attributes.
            return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_raw, null));
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {
            Section section = GalleryActivity.folders.get(position);
            // Each section must hold at least one image, since get(0) would throw on an empty one.
            // The first item's path becomes the folder thumbnail.
            RequestBuilder<Drawable> requestBuilder = Glide.with(getOuter().context).load(section.items.get(0).path);
            requestBuilder.thumbnail(0.5f);
            requestBuilder.into(holder.thumbnail);
            if (section.items.size() > 1 || section.items.size() == 1) {
                section.items.size();
            }
            holder.nameText.setText(section.title);
            holder.nameText.setSelected(true);
            holder.countText.setText(new StringBuilder("(").append(section.items.size()).append(")").toString());
            holder.itemView.setOnClickListener(new GalleryFolderClickListener(this, position));
        }

        private GalleryActivity getOuter() {
            return GalleryActivity.this;
        }

        @Override
        public int getItemCount() {
            return GalleryActivity.folders.size();
        }
    }

    /**
     * invalidateOptionsMenu only schedules a rebuild. By the time onCreateOptionsMenu runs,
     * allSelected below has been updated, so the select-all title matches. GONE is 8 and VISIBLE
     * is 0.
     */
    public final void updateSelectionUi(int selectedCount2) {
        invalidateOptionsMenu();
        LinearLayout llHide = this.moveToLayout.hideLayout;
        if (selectedCount2 > 0) {
            llHide.setEnabled(true);
            this.moveToLayout.hiddenLayout.setVisibility(8);
            this.moveToLayout.selectionCounterText.setText("(" + selectedCount2 + ")");
        } else {
            llHide.setEnabled(false);
            this.moveToLayout.hiddenLayout.setVisibility(0);
            this.moveToLayout.selectionCounterText.setText("(0)");
            // With nothing selected, the title falls back to the open folder's name.
            setToolbarTitle(folders.get(currentFolderIndex).title);
        }
        // Compares against the images field, not the open folder's items, so allSelected follows
        // that list's size.
        if (selectedCount2 == this.images.size()) {
            this.allSelected = true;
        } else {
            this.allSelected = false;
        }
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_picker_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.item_hide_image_done);
        this.selectAllItem = menu.findItem(R.id.item_sele_all);
        int i = this.selectedCount;
        menuItem.setVisible(false);
        boolean z = this.selectionMode;
        MenuItem menuItem2 = menu.findItem(R.id.item_hide_image_info);
        if (z) {
            menuItem2.setVisible(true);
            this.selectAllItem.setVisible(true);
        } else {
            menuItem2.setVisible(false);
            this.selectAllItem.setVisible(false);
        }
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
        // Back unwinds one level per press, in this order: close the preview, clear the selection,
        // return from an open folder to the folder list, then leave the activity.
        if (this.previewHelperLayout.getVisibility() == 0) {
            this.previewHelperLayout.setVisibility(8);
            this.previewHelperLayout.removeAllViews();
            return;
        }
        int size = this.selectedCount;
        if (size != 0) {
            Iterator<ImageModel> it = folders.get(currentFolderIndex).items.iterator();
            while (it.hasNext()) {
                it.next().selected = false;
            }
            this.selectedCount = 0;
            updateSelectionUi(this.selectedCount);
            this.imageAdapter.notifyDataSetChanged();
        } else if (size == 0 && this.folderImagesList.getVisibility() == 0) {
            updateSelectionUi(this.selectedCount);
            this.folderImagesList.setVisibility(8);
            setToolbarTitle("Gallery");
            this.folderList.setVisibility(0);
            this.selectionMode = false;
            this.allSelected = false;
            invalidateOptionsMenu();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // Home also reaches super.onOptionsItemSelected after handling back.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        if (itemId == R.id.item_hide_image_done) {
            ArrayList<ImageModel> list = new ArrayList<>();
            for (ImageModel image : folders.get(currentFolderIndex).items) {
                if (image.selected) {
                    list.add(image);
                }
            }
            this.selectedCount = 0;

            new HideImagesTask(list).execute(new String[0]);

        } else if (itemId == R.id.item_hide_image_info) {
            InfoDialog infoDialog = new InfoDialog(this);
            infoDialog.show();
            infoDialog.titleView.setText("Image Preview");
            infoDialog.messageView.setText("Long Press on image for preview,\nyou can zoom and zoom out image");
            infoDialog.messageView.setVisibility(0);
            infoDialog.okButton.setText("Got It");
            infoDialog.hideCancelButton();
            infoDialog.listener = new GalleryDialogListener(this, infoDialog);
        } else if (itemId == R.id.item_sele_all) {
            // Acts as a toggle. When every image is already selected it clears all of them;
            // otherwise it selects all. An empty list only shows a toast.
            if (this.images.size() > 0) {
                if (this.selectedCount == this.images.size()) {
                    Iterator<ImageModel> it = this.images.iterator();
                    while (it.hasNext()) {
                        it.next().selected = false;
                    }
                    this.allSelected = false;
                    this.selectedCount = 0;
                    invalidateOptionsMenu();
                    int i = this.selectedCount;
                    if (i > 0) {
                        this.moveToLayout.hideLayout.setEnabled(true);
                        this.moveToLayout.hiddenLayout.setVisibility(8);
                        this.moveToLayout.selectionCounterText.setText(new StringBuilder("(").append(this.selectedCount).append(")").toString());
                    } else {
                        this.moveToLayout.hideLayout.setEnabled(false);
                        this.moveToLayout.hiddenLayout.setVisibility(0);
                        this.moveToLayout.selectionCounterText.setText("(0)");
                        setToolbarTitle(folders.get(currentFolderIndex).title);
                    }
                    this.imageAdapter.notifyDataSetChanged();
                } else {
                    Iterator<ImageModel> it2 = this.images.iterator();
                    while (it2.hasNext()) {
                        it2.next().selected = true;
                    }
                    this.allSelected = true;
                    this.selectedCount = this.images.size();
                    invalidateOptionsMenu();
                    int i2 = this.selectedCount;
                    if (i2 > 0) {
                        this.moveToLayout.hideLayout.setEnabled(true);
                        this.moveToLayout.hiddenLayout.setVisibility(8);
                        this.moveToLayout.selectionCounterText.setText(new StringBuilder("(").append(this.selectedCount).append(")").toString());
                    } else {
                        this.moveToLayout.hideLayout.setEnabled(false);
                        this.moveToLayout.hiddenLayout.setVisibility(0);
                        this.moveToLayout.selectionCounterText.setText("(0)");
                        setToolbarTitle(folders.get(currentFolderIndex).title);
                    }
                    this.imageAdapter.notifyDataSetChanged();
                }
            } else {
                showToast("There are no files");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {
        public GalleryActivity activity = GalleryActivity.this;
        public ArrayList<ImageModel> images;

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView selectTick;
            public RelativeLayout container;
            public ImageView thumbnail;
            public ImageViewHolder(View v) {
                super(v);
                this.selectTick = (ImageView) v.findViewById(R.id.ivSelecttick);
                this.container = (RelativeLayout) v.findViewById(R.id.clMainRawFolder);
                this.thumbnail = (ImageView) v.findViewById(R.id.sivFolderImages);
                // The shared item layout has a duration label that images never use.
                v.findViewById(R.id.tvDuration).setVisibility(8);
            }
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_image_raw, null));
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(GalleryActivity.this.context).load(this.images.get(position).path);
            requestBuilder.placeholder(R.drawable.folder_holder);
            requestBuilder.into(holder.thumbnail);
            // Both branches set alpha and tick, because recycled holders keep the state of the
            // item they showed last.
            if (this.images.get(position).selected) {
                holder.thumbnail.setAlpha(0.3f);
                holder.selectTick.setVisibility(0);
            } else {
                holder.thumbnail.setAlpha(1.0f);
                holder.selectTick.setVisibility(8);
            }
            holder.container.setOnClickListener(new GalleryItemClickListener(this, position));
            holder.container.setOnLongClickListener(new GalleryImageLongClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return this.images.size();
        }

        public ImageGridAdapter(ArrayList<ImageModel> images2) {
            this.images = images2;
        }
    }

    public class HideImagesTask extends AsyncTask<String, String, String> {
        public ArrayList<ImageModel> images;
        public int total;

        public HideImagesTask(ArrayList<ImageModel> images2) {
            this.images = images2;
            this.total = images2.size();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            GalleryActivity.this.progressDialog = new ProgressDialog(GalleryActivity.this);
            GalleryActivity.this.progressDialog.setIndeterminate(false);
            // Style 1 is the horizontal bar, which setMax/setProgress drive. The dialog cannot be
            // cancelled, so it stays up until onPostExecute dismisses it.
            GalleryActivity.this.progressDialog.setProgressStyle(1);
            GalleryActivity.this.progressDialog.setCancelable(false);
            GalleryActivity.this.progressDialog.setTitle("Hide image");
            GalleryActivity.this.progressDialog.setMessage("Hiding image. Please wait...");
            // A single image gets a byte-level percent bar. Several images get one step per image;
            // see doInBackground.
            if (this.images.size() == 1) {
                GalleryActivity.this.progressDialog.setMax(100);
            } else {
                GalleryActivity.this.progressDialog.setMax(this.total);
            }
            GalleryActivity.this.progressDialog.show();
        }

        @Override
        public String doInBackground(String... f_url) {
            int i = 0;
            while (i < this.total) {
                String source = this.images.get(i).path;
                // Needs a non-null hidePath. Only its last name component is used, so a hidePath
                // ending in "/Trips" writes into "<active vault>/Trips/".
                String out = VaultFileUtils.getActiveVaultDir().getAbsolutePath() + File.separator + new File(GalleryActivity.this.hidePath).getName() + File.separator;

                // Splits the source path at its last "/". For "/storage/DCIM/a.jpg", _fn is
                // "a.jpg" and _fn2 is "/storage/DCIM/", so mediaPath rebuilds the same path. With
                // no "/", _fn is the whole string and _fn2 is empty.
                String _fn = source.substring(source.lastIndexOf("/") + 1);
                String _fn2 = source.substring(0, source.lastIndexOf("/") + 1);
                try {
                    File o = new File(out);
                    // The target folder under the vault is created on first use. An existing
                    // folder is reused as is.
                    if (!o.exists()) {
                        o.mkdirs();
                    }
                    long lenghtOfFile = new File(this.images.get(i).path).length();
                    String mediaPath = _fn2 + _fn;
                    InputStream input = new FileInputStream(mediaPath);
                    // The copy keeps the source file name and adds ".jmv". A name already taken
                    // in the folder gets a "Copy " prefix, so an image hidden earlier is not
                    // overwritten.
                    File target = FileUtils.createUniqueFile(out, _fn + ".jmv", _fn + ".jmv");
                    OutputStream output = new FileOutputStream(target);
                    byte[] data = new byte[1024];
                    long total2 = 0;
                    while (true) {
                        int count2 = input.read(data);
                        if (count2 == -1) {
                            break;
                        }
                        long newTotal = total2 + (long) count2;
                        try {
                            // fails for a zero source length; the chunk is then skipped
                            int p = (int) ((newTotal * 100) / lenghtOfFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        try {
                            if (this.images.size() == 1) {
                                // The value published must match the max set in onPreExecute. A
                                // single image reports a 0..100 percent. Several images report the
                                // index of the current image against a max of total.
                                publishProgress(new String[]{"" + ((int) ((100 * newTotal) / lenghtOfFile))});
                            } else {
                                publishProgress(new String[]{String.valueOf(i)});
                            }
                            // The chunk is written only after progress is published. total2
                            // advances only when the write returns normally.
                            output.write(data, 0, count2);
                            total2 = newTotal;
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
                    output.flush();
                    output.close();
                    input.close();
                    // The scan and the media entry removal both target the source path, not the
                    // copy in the vault.
                    MediaScannerConnection.scanFile(GalleryActivity.this, new String[]{mediaPath}, null, new GalleryMediaScanListener(this));
                    try {
                        GalleryActivity.this.deleteMediaEntry(new File(_fn2 + _fn));
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                } catch (FileNotFoundException e4) {
                    e4.printStackTrace();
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
            // The published strings are always decimal integers built in doInBackground, so
            // parseInt accepts them.
            GalleryActivity.this.progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            GalleryActivity.this.progressDialog.dismiss();
            this.images.clear();
            this.images.clear();
            Iterator<ImageModel> it = this.images.iterator();
            while (it.hasNext()) {
                it.next().selected = false;
            }
            if (!GalleryActivity.this.fromInFolder) {
                // -1 is RESULT_OK. The returned intent carries hidePath as its data. When opened
                // from inside a folder, no result is set, but the activity still finishes after
                // every run.
                GalleryActivity.this.setResult(-1, GalleryActivity.this.getIntent().setData(Uri.parse(GalleryActivity.this.hidePath)));
            }
            GalleryActivity.this.finish();
        }
    }

    /**
     * Removes the MediaStore Files row whose _data matches the file. The canonical path is tried
     * first. The absolute path is tried only when that removed nothing and the two paths differ,
     * for example when a symlink is involved.
     */
    public void deleteMediaEntry(File file) {

        String data;
        try {
            data = file.getCanonicalPath();
        } catch (Exception e) {
            data = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        // delete returns the number of rows removed, so 0 means the canonical path matched no row.
        if (getContentResolver().delete(uri, "_data=?", new String[]{data}) == 0 && !file.getAbsolutePath().equals(data)) {
            getContentResolver().delete(uri, "_data=?", new String[]{file.getAbsolutePath()});
        }
    }

}
