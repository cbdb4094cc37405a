/*
 * Lets the user pick videos on the device and copy them into a vault folder. onCreate reads the
 * target folder from the launching intent. A background task then queries the media store and
 * groups the videos by parent directory into the static sections list, and the folder list is
 * bound on the UI thread. Selection lives in each ImageModel's selected flag, which VideoAdapter
 * draws, while selectedCount, allSelected and currentSection link the toolbar menu, the bottom bar
 * and Back handling. Hiding runs HideVideoTask, which copies each selected file under a .jmv name,
 * drops the source's media store row and finishes the activity.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.handlers.VideoFolderClickListener;
import app.gallery.handlers.FolderPickClickListener;
import app.gallery.handlers.ItemSelectToggleListener;
import app.gallery.handlers.ScanListener;
import app.gallery.handlers.VideoCreateFolderAction;
import app.gallery.handlers.VideoDialogCancelAction;
import app.gallery.handlers.VideoLongClickListener;
import app.gallery.handlers.VideoMoveToAction;

import app.model.ImageModel;
import app.ui.decor.GridSpacingItemDecoration;
import app.ui.decor.ListSpacingDecoration;
import app.ui.decor.Section;
import app.vault.ui.InfoDialog;
import app.vault.ui.StorageAccessActivity;
import app.vault.ui.VaultFileUtils;

import app.util.StringUtils;

import com.brilalor.musicplayervault.galleryvault.secretvault.MoveToLinear;
import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class VidGalleryActivity extends StorageAccessActivity implements View.OnClickListener{
    /**
     * Static, so it is shared by every instance and survives activity recreation; loadVideos
     * clears and refills it, and currentSection indexes into it.
     */
    public static ArrayList<Section> sections = new ArrayList<Section>();
    /**
     * Cleared in onCreate; its size is compared with the selection count to set allSelected, and
     * the select-all action flips the flag on each entry.
     */
    public ArrayList<ImageModel> videos = new ArrayList<ImageModel>();
    public MoveToLinear moveToLayout;
    public FolderAdapter folderAdapter;
    /**
     * Scratch flag written by loadVideos while it searches sections; it is read right after that
     * search.
     */
    public boolean sectionExists;
    public VideoAdapter videoAdapter;
    public Context appContext;
    /**
     * Index into sections of the folder whose videos are on screen; hiding, clearing the selection
     * and restoring the toolbar title all read that section.
     */
    public static int currentSection;
    /**
     * Number of selected videos; Back handling and select-all branch on it, and starting a hide
     * resets it to 0.
     */
    public int selectedCount = 0;

    public BottomSheetDialog moveToDialog;

    public RecyclerView folderList;
    public RecyclerView folderImageList;

    /**
     * Comes from the "hidepath" intent extra; only its last name component is used, as the
     * subfolder of the active vault directory that receives the copies.
     */
    public String hidePath;
    public boolean inFolderView = false;
    /**
     * Set in onCreate only when hidePath was supplied; the hide button refuses to start without
     * it.
     */
    public boolean hasHidePath = false;
    public boolean fromInFolder = false;
    /**
     * Used by createUniqueFile for its "[n]" prefixes and set back to 0 after each lookup, so
     * numbering starts over for every file.
     */
    public int duplicateCounter = 0;

    public Toolbar toolbar;
    public ProgressDialog progressDialog;
    public MenuItem selectAllItem;
    /**
     * onCreateOptionsMenu reads this to choose the select-all title.
     */
    public boolean allSelected = false;
    /**
     * Preview overlay; while it is visible, Back closes it before doing anything else.
     */
    public RelativeLayout previewHelper;


    /**
     * Shows one row per entry of sections; a row tap is handed to VideoFolderClickListener
     * together with the row position.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
        /**
         * Gives the handler classes, which receive only this adapter, a way to reach the outer
         * activity.
         */
        public VidGalleryActivity activity = VidGalleryActivity.this;

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_folder_raw, null);
            return new FolderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final FolderViewHolder holder, final int position) {
            holder.bind(holder, sections.get(position));
            holder.itemView.setOnClickListener(new VideoFolderClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return sections.size();
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView countView, nameView;
            public ImageView thumbnail;

            /**
             * Sets only the title and the count text, so a section of 12 items shows "(12)".
             */
            public void bind(FolderViewHolder holder, Section section) {
                if (section.items.size() > 1 || section.items.size() == 1) {
                    section.items.size();
                }
                holder.nameView.setText(section.title);
                // A TextView needs the selected state before a marquee ellipsis will scroll a long
                // folder name.
                holder.nameView.setSelected(true);
                holder.countView.setText(StringUtils.newBuilder("(").append(section.items.size()).append(")").toString());
            }

            public FolderViewHolder(View view) {
                super(view);

                this.countView = view.findViewById(R.id.tvTotalCount);
                this.thumbnail = view.findViewById(R.id.sivThumnail);
                this.nameView = view.findViewById(R.id.tvFolderName);

            }
        }
    }

    /**
     * Grid adapter over a list of ImageModel; each cell reflects the item's selected flag, so
     * changing flags and calling notifyDataSetChanged redraws the selection.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
        public ArrayList<ImageModel> items;
        public VidGalleryActivity activity = VidGalleryActivity.this;

        public VideoAdapter(ArrayList<ImageModel> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(final VideoViewHolder holder, final int position) {
            // Glide loads a frame from the file path and shows the placeholder meanwhile;
            // appContext is assigned in onCreate before any adapter is built.
            Glide.with(appContext).load(items.get(position).path).placeholder(R.drawable.ic_video_holder).into(holder.thumbnail);
            // Both branches set alpha and tick visibility because a recycled holder would
            // otherwise keep the previous item's look.
            if (items.get(position).selected) {
                holder.thumbnail.setAlpha(0.2F);
                holder.selectTick.setVisibility(View.VISIBLE);
            } else {
                holder.thumbnail.setAlpha(1.0F);
                holder.selectTick.setVisibility(View.GONE);
            }
            // Tap and long press go to separate listeners, each given this adapter and the bound
            // position.
            holder.container.setOnClickListener(new ItemSelectToggleListener(this, position));
            holder.container.setOnLongClickListener(new VideoLongClickListener(this,position));
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_video_raw, null);
            return new VideoViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout container;
            public ImageView thumbnail;
            public ImageView selectTick;

            public VideoViewHolder(View view) {
                super(view);
                selectTick = view.findViewById(R.id.ivSelecttick);
                container = view.findViewById(R.id.clMainRawFolder);
                thumbnail = view.findViewById(R.id.sivFolderImages);
                // The shared cell layout has a duration label, which this screen hides.
                view.findViewById(R.id.tvDuration).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_video);
        videos.clear();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        hidePath = getIntent().getStringExtra("hidepath");
        fromInFolder = getIntent().getBooleanExtra("FROM_IN_FOLDER", false);
        moveToLayout = findViewById(R.id.rlMove);
        toolbar = findViewById(R.id.toolbarImageSelection);
        folderList = findViewById(R.id.rvFolders);
        folderImageList = findViewById(R.id.rvFolderImages);
        previewHelper = findViewById(R.id.preview_helper);
        moveToLayout.resetState();
        // The bottom bar is reset first and then wired to VideoMoveToAction, before the folder
        // text is set below.
        moveToLayout.setListener(new VideoMoveToAction(this));
        setupToolbar(toolbar);
        setToolbarTitle("Videos");
        setSystemBarColors();
        appContext = getApplicationContext();
        // Without the extra, the bar prompts for a folder and hiding stays blocked; with "/x/Trip"
        // it shows "Trip".
        if (hidePath == null) {
            moveToLayout.selectedFolderText.setText("Select Folder");
            hasHidePath = false;
        } else {
            hasHidePath = true;
            moveToLayout.selectedFolderText.setText(new File(hidePath).getName());
        }
        (new AsyncTask<Void, Void, Void>() {
            public Void doInBackground(Void[] params) {
                // Any failure while loading is swallowed, so the folder list is then built from
                // whatever sections holds.
                try {
                    loadVideos(VidGalleryActivity.this);
                } catch (Throwable throwable) {
                }
                return null;
            }

            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                VidGalleryActivity.this.folderList.setHasFixedSize(true);
                VidGalleryActivity.this.folderList.setLayoutManager(new LinearLayoutManager(VidGalleryActivity.this, LinearLayoutManager.VERTICAL, false));
                VidGalleryActivity.this.folderAdapter = VidGalleryActivity.this.new FolderAdapter();
                VidGalleryActivity.this.folderList.setAdapter(VidGalleryActivity.this.folderAdapter);
                VidGalleryActivity.this.folderImageList.setHasFixedSize(true);
                // Three videos per row with 8 spacing; the folder list gets its adapter here, but
                // this grid does not.
                VidGalleryActivity.this.folderImageList.setLayoutManager(new GridLayoutManager(VidGalleryActivity.this, 3));
                VidGalleryActivity.this.folderImageList.addItemDecoration(new GridSpacingItemDecoration(8, 3));
            }

            public void onPreExecute() {
                super.onPreExecute();
            }
        }).execute();
    }

    /**
     * Buckets external videos by parent directory: subtitle holds the full directory path and
     * title its last name, so folders with equal names but different paths stay apart. For
     * "/storage/emulated/0/DCIM/Camera/a.mp4" the subtitle is "/storage/emulated/0/DCIM/Camera"
     * and the title is "Camera".
     */
    public static void loadVideos(VidGalleryActivity activity) {


        // Clearing first makes a reload replace the sections rather than append to them.
        sections.clear();
        String[] projection = {MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};
        // Newest first by DATE_ADDED, so items within a section are newest first, and sections
        // appear in the order their newest video is met.
        Cursor queryCursor = activity.getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        int dataColumnIndex = queryCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int bucketDisplayNameColumnIndex = queryCursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        int index = 0;

        while (queryCursor.moveToNext()) {

            String path = queryCursor.getString(dataColumnIndex);
            // The _ID column index is looked up per row, unlike the two indices cached above.
            long id = queryCursor.getLong(queryCursor.getColumnIndex(MediaStore.Video.Media._ID));
            String bucketName = queryCursor.getString(bucketDisplayNameColumnIndex);
            try {
                // Skips paths without an extension (throws and lands in the catch)
                path.substring(path.lastIndexOf("."));
                // Linear search by subtitle: a match records its index and stops, and each
                // mismatch sets the flag back to false.
                for (int i = 0; i < sections.size(); i++) {
                    if (sections.get(i).subtitle.equals(path.substring(0, path.lastIndexOf("/")))) {
                        activity.sectionExists = true;
                        index = i;
                        break;
                    }

                    activity.sectionExists = false;

                }
                if (activity.sectionExists) {
                    // Builds a fresh list of the old items plus the new one and assigns it, so a
                    // list fetched from the section earlier keeps its old contents.
                    ArrayList<ImageModel> items = new ArrayList<>();
                    items.addAll(sections.get(index).items);
                    items.add(new ImageModel(id, bucketName, path, false));
                    sections.get(index).items = items;
                } else {
                    ArrayList<ImageModel> sectionItems = new ArrayList<>();
                    sectionItems.add(new ImageModel(id, bucketName, path, false));
                    Section section = new Section();
                    section.title = new File(path).getParentFile().getName();
                    section.items = sectionItems;
                    section.subtitle = path.substring(0, path.lastIndexOf("/"));
                    sections.add(section);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        queryCursor.close();


    }

    /**
     * Bottom-sheet list of vault entries shown by name; a tap goes to FolderPickClickListener with
     * the position into folders.
     */
    public class MoveToFolderAdapter extends RecyclerView.Adapter<MoveToFolderAdapter.MoveToFolderViewHolder> {

        public ArrayList<File> folders;
        public VidGalleryActivity activity = VidGalleryActivity.this;

        public MoveToFolderAdapter(ArrayList<File> folders) {
            this.folders = folders;
        }

        @Override
        public void onBindViewHolder(final MoveToFolderViewHolder holder, final int position) {

            holder.nameView.setText(folders.get(position).getName());
            holder.itemView.setOnClickListener(new FolderPickClickListener(this,position));
        }

        @Override
        public MoveToFolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MoveToFolderViewHolder(LayoutInflater.from(VidGalleryActivity.this).inflate(R.layout.raw_move_to_folder, null));
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        public class MoveToFolderViewHolder extends RecyclerView.ViewHolder {

            public TextView nameView;

            public MoveToFolderViewHolder(View itemView) {
                super(itemView);
                this.nameView = itemView.findViewById(R.id.tvMoveToFolderName);

            }
        }
    }

    /**
     * Lists every entry of the active vault directory as a destination. listFiles() returns null
     * when that path is not a readable directory, and the sheet then lists nothing.
     */
    public final void showMoveToDialog() {
        moveToDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.move_to_layout, null);
        moveToDialog.setContentView(view);
        RelativeLayout createFolderLayout = view.findViewById(R.id.rlCreateNewFolderA);
        final RecyclerView moveToList = view.findViewById(R.id.rvMoveToFolders);
        moveToList.setHasFixedSize(true);
        moveToList.addItemDecoration(new ListSpacingDecoration(8));
        moveToList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        File[] vaultFiles = VaultFileUtils.getActiveVaultDir().listFiles();
        final ArrayList<File> folders = new ArrayList<>();
        folders.clear();
        for (File file : vaultFiles != null ? vaultFiles : new File[0]) {
            folders.add(file);
        }
        moveToList.setAdapter(new MoveToFolderAdapter(folders));
        moveToDialog.show();
        moveToDialog.setCancelable(true);
        createFolderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VidGalleryActivity.this.createNewFolder(folders, moveToList);
            }
        });
    }

    /**
     * Static entry point for code that holds only the activity reference.
     */
    public static void openMoveToDialog(VidGalleryActivity activity) {
        activity.showMoveToDialog();
    }

    /**
     * Opens a non-cancelable InfoDialog with a name field, then hands VideoCreateFolderAction the
     * field, the dialog, and the same folder list and view the move sheet displays.
     */
    void createNewFolder(final ArrayList<File> folders, final RecyclerView moveToList) {
        final InfoDialog dialog = new InfoDialog(this);
        dialog.show();
        dialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.new_folder_layout, null);
        final EditText nameInput = view.findViewById(R.id.etNewFolder);
        dialog.setCustomView(view);
        dialog.titleView.setText("New Folder");
        dialog.okButton.setText("Create");
        dialog.listener = new VideoCreateFolderAction(this,nameInput,folders,moveToList,dialog);
    }

    /**
     * count is the current selection count. At 0, the count label resets and the toolbar goes back
     * to the title of the current section. allSelected becomes true when count equals
     * videos.size(), which also holds when both are 0.
     */
    public final void updateSelectionUi(int count) {
        this.invalidateOptionsMenu();
        LinearLayout hideLayout = moveToLayout.hideLayout;
        if (count > 0) {
            hideLayout.setEnabled(true);
            moveToLayout.hiddenLayout.setVisibility(View.GONE);
            moveToLayout.selectionCounterText.setText("(" + count + ")");
        } else {
            hideLayout.setEnabled(false);
            moveToLayout.hiddenLayout.setVisibility(View.VISIBLE);
            moveToLayout.selectionCounterText.setText("(0)");
            // At zero the toolbar shows the current section's title, so currentSection must be a
            // valid index into sections when this runs.
            setToolbarTitle(sections.get(currentSection).title);
        }
        // With 5 videos a count of 5 sets allSelected, while a count of 4 clears it.
        if (count == videos.size() ){
            allSelected = true;
        } else {
            allSelected = false;
        }
        // Rebuilds the menu so onCreateOptionsMenu sees the new allSelected.
        invalidateOptionsMenu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 202 only sets the base activity's exitOnHome; every other result is left to
        // the superclass.
        if (requestCode == 202) {
            exitOnHome = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Each Back press unwinds one level: preview overlay, then the selection, then the folder
        // grid back to the folder list, and only then finish.
        if (previewHelper.getVisibility() == View.VISIBLE){
            previewHelper.setVisibility(View.GONE);
            previewHelper.removeAllViews();
        } else if (selectedCount != 0) {
            // Clears the flags on the current section's items and redraws through videoAdapter,
            // which must exist by this point.
            Iterator<ImageModel> iterator = sections.get(currentSection).items.iterator();
            while (iterator.hasNext()) {
                iterator.next().selected = false;
            }
            selectedCount = 0;
            updateSelectionUi(0);
            videoAdapter.notifyDataSetChanged();
        } else if (selectedCount == 0 && folderImageList.getVisibility() == View.VISIBLE) {
            // Leaving a folder resets the bottom bar and sets inFolderView false, so the rebuilt
            // menu hides the info and select-all items.
            updateSelectionUi(0);
            folderImageList.setVisibility(View.GONE);
            setToolbarTitle("Videos");
            folderList.setVisibility(View.VISIBLE);
            inFolderView = false;
            allSelected = false;
            invalidateOptionsMenu();
        } else if (fromInFolder )
            finish();
        else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The bottom folder selector opens the move-to sheet.
            case R.id.llBottomFolderSelection :
                showMoveToDialog();
                break;
            case R.id.llHide :
                if (hasHidePath) {
                    // Copies the current section's selected items, in order, into a new list owned
                    // by the task.
                    ArrayList<ImageModel> items = new ArrayList<>();
                    Iterator<ImageModel> it = sections.get(currentSection).items.iterator();
                    while (it.hasNext()) {
                        ImageModel item = it.next();
                        if (item.selected) {
                            items.add(item);
                        }
                    }
                    // The count is reset before the task starts; the task finishes the activity
                    // when it is done.
                    selectedCount = 0;
                    new HideVideoTask(items).execute();
                    break;
                } else {
                    showToast("Select folder first at bottom");
                    break;
                }
        }
    }

    /**
     * Copies each given video into the vault subfolder named after hidePath, showing a progress
     * dialog; a failure on one file skips it and moves on to the next.
     */
    public class HideVideoTask extends AsyncTask<String, String, String> {
        public int total;
        public ArrayList<ImageModel> items;

        public HideVideoTask(ArrayList<ImageModel> list) {
            items = list;
            // Fixed at construction and used as the dialog maximum when several files are hidden.
            total = list.size();
        }

        public String doInBackground(String... params) {
            for (int i = 0; i < items.size(); i++) {
                String sourcePath = items.get(i).path;
                // With vault directory "/v", hidePath "/x/Trip" and source "/s/Camera/a.mp4", dest
                // is "/v/Trip/", fileName "a.mp4" and dirPath "/s/Camera/".
                String dest = VaultFileUtils.getActiveVaultDir().getAbsolutePath() + File.separator + new File(hidePath).getName() + File.separator;
                String fileName = sourcePath.substring(sourcePath.lastIndexOf("/") + 1);
                String dirPath = sourcePath.substring(0, sourcePath.lastIndexOf("/") + 1);
                try {
                    File destDir = new File(dest);
                    if (!destDir.exists()) {
                        destDir.mkdirs();
                    }
                    // The source size is read before copying so progress can be given as a
                    // percentage.
                    long totalSize = new File(items.get(i).path).length();
                    InputStream inputStream = new FileInputStream(dirPath + fileName);
                    // Copy into the vault folder under a ".jmv" name
                    File target = createUniqueFile(VidGalleryActivity.this, dest, fileName + ".jmv", fileName + ".jmv");
                    OutputStream outputStream = new FileOutputStream(target);
                    // Copies in 1024-byte chunks.
                    byte[] buf = new byte[1024];
                    long progress = 0;
                    while (true) {
                        int read = inputStream.read(buf);
                        // At end of stream both streams are flushed and closed, the media scanner
                        // indexes the new copy through ScanListener, and the source's media store
                        // row is removed; a failure in that removal is only logged and the copy
                        // stays.
                        if (read == -1) {
                            outputStream.flush();
                            outputStream.close();
                            inputStream.close();
                            MediaScannerConnection.scanFile(VidGalleryActivity.this, new String[]{target.getAbsolutePath()}, null, new ScanListener(this));
                            try {
                                deleteFromMediaStore(new File(dirPath + fileName));
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        try {
                            long nextProgress = progress + read;
                            float percent = 100 * nextProgress / totalSize;
                            // For one file the value is a byte percentage, so 1024 of 4096 bytes
                            // sends 25; for several files it sends the index of the file being
                            // copied, counted against a maximum of total.
                            if (items.size() == 1) {
                                publishProgress("" + (int) ((100 * nextProgress) / totalSize));
                            } else {
                                publishProgress(String.valueOf(i));
                            }
                            outputStream.write(buf, 0, read);
                            progress = nextProgress;
                        } catch (Throwable e) {
                            // A failed write ends this video's copy: the streams are closed, the
                            // incomplete copy is removed and the source stays listed.
                            outputStream.close();
                            inputStream.close();
                            target.delete();
                            throw e;
                        }
                    }
                } catch (Throwable e) {
                    // Move on to the next file
                }
            }
            return null;
        }

        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread; items is the new list each caller built, so clearing it
            // leaves the sections untouched.
            progressDialog.dismiss();
            items.clear();
            items.clear();
            finish();
        }

        public void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before doInBackground starts, and kept in an activity field
            // that onProgressUpdate and onPostExecute use.
            progressDialog = new ProgressDialog(VidGalleryActivity.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Hide Video");
            progressDialog.setMessage("Hiding Video. Please wait...");
            // The maximum is 100 for a single file because progress is then a percentage;
            // otherwise it is the file count.
            progressDialog.setMax(items.size() == 1 ? 100 : total);
            progressDialog.show();
        }

        public void onProgressUpdate(String[] values) {
            super.onProgressUpdate(values);
            // Every published value is a decimal integer string, so parseInt on values[0] holds.
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The hide-done item is always hidden; info and select-all show only inside a folder, and
        // the title follows allSelected while the icon stays the same.
        getMenuInflater().inflate(R.menu.image_picker_menu, menu);
        MenuItem hideItem = menu.findItem(R.id.item_hide_image_done);
        selectAllItem = menu.findItem(R.id.item_sele_all);
        hideItem.setVisible(false);
        MenuItem infoItem = menu.findItem(R.id.item_hide_image_info);
        if (inFolderView) {
            infoItem.setVisible(true);
            selectAllItem.setVisible(true);
        } else {
            infoItem.setVisible(false);
            selectAllItem.setVisible(false);
        }
        if (allSelected) {
            selectAllItem.setIcon(R.drawable.ic_select_all);
            selectAllItem.setTitle("Unselect all");
        } else {
            selectAllItem.setIcon(R.drawable.ic_select_all);
            selectAllItem.setTitle("select all");
        }
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar home arrow behaves like Back.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.item_hide_image_done) {
            // Gathers the current section's selected videos the same way the hide button does and
            // starts the copy.
            ArrayList<ImageModel> items = new ArrayList<>();
            Iterator<ImageModel> it = sections.get(currentSection).items.iterator();
            while (it.hasNext()) {
                ImageModel video = it.next();
                if (video.selected) {
                    items.add(video);
                }
            }
            selectedCount = 0;
            new HideVideoTask(items).execute();
        } else if (itemId == R.id.item_hide_image_info) {
            // One-button help dialog whose press is handled by VideoDialogCancelAction.
            InfoDialog dialog = new InfoDialog(this);
            dialog.show();
            dialog.titleView.setText("Video Preview");
            dialog.messageView.setText("Long press on video for preview.\nTap on video to hide it.");
            dialog.messageView.setVisibility(View.VISIBLE);
            dialog.okButton.setText("Got It");
            dialog.hideCancelButton();
            dialog.listener = new VideoDialogCancelAction(this,dialog);
        } else if (itemId == R.id.item_sele_all) {
            // Toggle: if every video is selected, all flags are cleared and the count drops to 0;
            // otherwise all are set, so 3 of 5 selected becomes 5 of 5. Hiding reads flags from
            // the current section's items, so this affects what is hidden only when videos holds
            // those same objects.
            if (videos.size() > 0) {
                int videoCount = videos.size();
                if (selectedCount == videoCount) {
                    Iterator<ImageModel> it;
                    for (it = videos.iterator(); it.hasNext(); it.next().selected = false) {
                    }
                    allSelected = false;
                    selectedCount = 0;
                    invalidateOptionsMenu();
                    if (selectedCount > 0) {
                        moveToLayout.hideLayout.setEnabled(true);
                        moveToLayout.hiddenLayout.setVisibility(View.GONE);
                        moveToLayout.selectionCounterText.setText(StringUtils.newBuilder("(").append(selectedCount).append(")").toString());
                    } else {
                        moveToLayout.hideLayout.setEnabled(false);
                        moveToLayout.hiddenLayout.setVisibility(View.VISIBLE);
                        moveToLayout.selectionCounterText.setText("(0)");
                        setToolbarTitle(sections.get(currentSection).title);
                    }
                    videoAdapter.notifyDataSetChanged();
                } else {
                    Iterator<ImageModel> it;
                    for (it = videos.iterator(); it.hasNext(); it.next().selected = true) {
                    }
                    allSelected = true;
                    selectedCount =  videoCount;
                    invalidateOptionsMenu();
                    if (selectedCount > 0) {
                        moveToLayout.hideLayout.setEnabled(true);
                        moveToLayout.hiddenLayout.setVisibility(View.GONE);
                        moveToLayout.selectionCounterText.setText(StringUtils.newBuilder("(").append(selectedCount).append(")").toString());
                    } else {
                        moveToLayout.hideLayout.setEnabled(false);
                        moveToLayout.hiddenLayout.setVisibility(View.VISIBLE);
                        moveToLayout.selectionCounterText.setText("(0)");
                        setToolbarTitle(sections.get(currentSection).title);
                    }
                    videoAdapter.notifyDataSetChanged();
                }
            }else{
                // With no videos, only a toast is shown.
                showToast("There are no files");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes the file's row from the media store Files table by matching _data, first with the
     * canonical path and then, if nothing matched and the paths differ, with the absolute path. If
     * the resolver throws, the file path is rescanned instead so the store can refresh that entry.
     */
    public void deleteFromMediaStore(File file) {
        String realPath;
        try {
            // getCanonicalPath can throw IOException, so the absolute path serves as the fallback.
            realPath = file.getCanonicalPath();
        } catch (Exception e) {
            realPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        try {
            if (getContentResolver().delete(uri, "_data=?", new String[]{realPath}) == 0 && !file.getAbsolutePath().equals(realPath)) {
                getContentResolver().delete(uri, "_data=?", new String[]{file.getAbsolutePath()});
            }
        } catch (Throwable th) {
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        }
    }

    // Prefixes "[n]" to the name until no file with that name exists
    public static File createUniqueFile(VidGalleryActivity activity, String folderPath, String name, String baseName) {
        // If "a.mp4.jmv" and "[1]a.mp4.jmv" already exist, it tries "[1]a.mp4.jmv" and then
        // returns "[2]a.mp4.jmv"; the counter is shared activity state, set back to 0 before
        // returning.
        File file = new File(StringUtils.concat(folderPath, "/", name));
        while (file.exists()) {
            activity.duplicateCounter++;
            file = new File(StringUtils.concat(folderPath, "/", StringUtils.newBuilder("[").append(activity.duplicateCounter).append("]").append(baseName).toString()));
        }
        activity.duplicateCounter = 0;
        return file;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
