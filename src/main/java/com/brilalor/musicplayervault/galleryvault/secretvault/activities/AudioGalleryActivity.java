/*
 * Lists the device's audio files from MediaStore, grouped by parent folder. The user selects items
 * inside a folder and copies them into a named folder under the active vault directory, with
 * ".jmv" appended to each file name. onCreate wires the views and starts an AudioLoadTask.
 * loadAudioFiles fills the static sections list, which FolderListAdapter shows.
 * selectedFolderIndex and audioItems describe the open folder, while selectedCount, allSelected
 * and audioViewActive drive the bottom bar and the options menu. HideFilesTask copies each file in
 * 1024-byte chunks, rescans the copy, removes the source's MediaStore rows and then finishes the
 * activity.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import android.app.ProgressDialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.folderchooser.FolderChooser;
import app.folderchooser.VaultPrefs;
import app.gallery.handlers.AlbumClickListener;
import app.gallery.handlers.AudioDialogListener;
import app.gallery.handlers.AudioFolderClickListener;
import app.gallery.handlers.AudioLongClickListener;
import app.gallery.handlers.CreateFolderListener;
import app.gallery.handlers.HideSelectedAction;
import app.gallery.handlers.AudioLoadTask;
import app.gallery.handlers.MediaScanListener;
import app.gallery.handlers.SelectionClickListener;
import app.widget.AudioPreviewDialog;
import app.model.ImageModel;
import app.ui.decor.ListSpacingDecoration;
import app.ui.decor.Section;
import app.vault.ui.InfoDialog;
import app.vault.ui.StorageAccessActivity;
import app.vault.ui.VaultFileUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brilalor.musicplayervault.galleryvault.secretvault.MoveToLinear;
import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * onClick dispatches on the view id, handling llBottomFolderSelection (open the move-to sheet) and
 * llHide (hide the selection). Most fields are public and this activity is passed to the handler
 * objects built here, which receive it alongside adapters, dialogs and positions.
 */
public class AudioGalleryActivity extends StorageAccessActivity implements View.OnClickListener {

    /**
     * Items of the folder currently open. The select-all toggle and updateSelection compare
     * selection counts against its size.
     */
    public ArrayList<ImageModel> audioItems = new ArrayList<>();
    /**
     * Number of selected items. It is reset to 0 before each HideFilesTask starts and when a back
     * press clears the selection.
     */
    public int selectedCount = 0;
    /**
     * True while the audio list is showing. onCreateOptionsMenu shows the info and select-all
     * items only in that state, and onBackPressed sets it false when returning to the folder list.
     */
    public boolean audioViewActive = false;

    public MenuItem selectAllItem;

    /**
     * Gate for the llHide click. It is set in onCreate from whether the "hidepath" extra is
     * present.
     */
    public boolean hasTargetFolder = false;
    /**
     * Only the last name component of this path is used: as the folder name inside the vault
     * directory in doInBackground, and as the bottom bar label.
     */
    public String hidePath;
    /**
     * Static, so it is shared by every instance of the activity. Each Section holds one parent
     * directory: title is the directory name, subtitle its absolute path, and items its audio
     * files.
     */
    public static ArrayList<Section> sections = new ArrayList<>();
    public AudioListAdapter audioAdapter;
    public FolderListAdapter folderAdapter;
    public MoveToLinear bottomBar;
    public boolean openedFromFolder = false;
    /**
     * Scratch flag for the grouping loop in loadAudioFiles, telling whether the current row's
     * directory already has a section.
     */
    public boolean folderExists ;
    /**
     * Counter for uniqueFile's "[n]" prefixes. uniqueFile puts it back to 0 before returning.
     */
    public int duplicateIndex = 0;
    public boolean allSelected = false;
    public AudioPreviewDialog audioPreview;
    public Toolbar toolbar;
    public RecyclerView folderList;
    public RecyclerView audioList;
    /**
     * Static index into sections for the folder that is open. Hiding, back-press deselection and
     * updateSelection's title all read sections at this index, so it must be valid whenever they
     * run.
     */
    public static int selectedFolderIndex;
    /**
     * Replaced with a new dialog in each HideFilesTask's onPreExecute.
     */
    public ProgressDialog progressDialog;
    /**
     * While visible it takes precedence in onBackPressed: the first back press hides it and
     * removes its child views.
     */
    public RelativeLayout previewLayout;
    public BottomSheetDialog moveToDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // setContentView has to come before the findViewById calls below, or they find nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_photo);

        // audioItems is an instance field, so this only empties the list this instance starts
        // with.
        audioItems.clear();

//this is to get display matrix


        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        audioPreview = new AudioPreviewDialog(this);
        // prefs is not declared in this class, so the field belongs to StorageAccessActivity.
        prefs = VaultPrefs.getInstance(this);

//getting selected folder name and path from intent data

        hidePath = getIntent().getStringExtra("hidepath");

        openedFromFolder = getIntent().getBooleanExtra("FROM_IN_FOLDER", false);

        bottomBar = findViewById(R.id.rlMove);
        toolbar = findViewById(R.id.toolbarImageSelection);
        folderList = findViewById(R.id.rvFolders);
        audioList = findViewById(R.id.rvFolderImages);
        previewLayout = findViewById(R.id.preview_helper);

        // The bottom bar is reset before its listener is attached and before its folder label is
        // set below.
        bottomBar.resetState();

        bottomBar.setListener(new HideSelectedAction(this));

        //Set Up Toolbar

        setupToolbar(toolbar);
        setToolbarTitle("Audios");
        setSystemBarColors();




        // The load task receives this activity only after every view field above has been
        // assigned.
        new AudioLoadTask(this).execute();


        // A non-null "hidepath" extra makes hiding possible right away and shows its folder name
        // on the bottom bar. Without it the bar shows a prompt and llHide only toasts.
        if (hidePath != null) {

            hasTargetFolder = true;
            bottomBar.selectedFolderText.setText(new File(hidePath).getName());
        } else {
            bottomBar.selectedFolderText.setText("Select Folder");
            hasTargetFolder = false;
        }
    }

    /**
     * Only defers to the base class; no request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch falls through to the super call at the end, so the handled ids also reach
        // the base implementation.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.item_hide_image_done) {

            // Collects the selected items of the open section. The same collection is built in
            // onClick for llHide.
            ArrayList<ImageModel> selectedItems = new ArrayList<>();

            for (ImageModel audio : sections.get(selectedFolderIndex).items) {
                if (audio.selected) {
                    selectedItems.add(audio);
                }
            }

            // The count is cleared before the task runs; the task finishes the activity when it is
            // done.
            selectedCount = 0;

            new HideFilesTask(selectedItems).execute();

        } else if (itemId == R.id.item_hide_image_info) {
            final InfoDialog infoDialog = new InfoDialog(AudioGalleryActivity.this);
            infoDialog.show();
            infoDialog.titleView.setText("Audio Preview");
            infoDialog.messageView.setText("Long press for music preview");
            infoDialog.messageView.setVisibility(View.VISIBLE);
            infoDialog.okButton.setText("Got It");
            infoDialog.hideCancelButton();
            infoDialog.listener = new  AudioDialogListener(this,infoDialog);

        } else if (itemId == R.id.item_sele_all) {

            // Select-all toggles. If every item is selected it clears them all; otherwise it
            // selects them all. Example: 5 items with 3 selected gives 5 selected and a count of
            // 5, and a second tap clears them back to 0.
            if (audioItems.size() > 0) {

                if (selectedCount == audioItems.size())
                //Unselect All

                {

                    for (ImageModel audio : audioItems) {
                        audio.selected = false;
                    }

                    allSelected = false;
                    selectedCount = 0;

                    invalidateOptionsMenu();

                    // selectedCount was just set to 0, so the else branch runs. It disables
                    // hiding, shows the hint layout and restores the section title.
                    if (selectedCount > 0) {

                        bottomBar.hideLayout.setEnabled(true);
                        bottomBar.hiddenLayout.setVisibility(View.GONE);
                        bottomBar.selectionCounterText.setText("(" + selectedCount + ")");

                    } else {

                        bottomBar.hideLayout.setEnabled(false);
                        bottomBar.hiddenLayout.setVisibility(View.VISIBLE);
                        bottomBar.selectionCounterText.setText("(0)");

                        setToolbarTitle(sections.get(selectedFolderIndex).title);
                    }

                    audioAdapter.notifyDataSetChanged();
                } else {

                    for (ImageModel audio : audioItems) {
                        audio.selected = true;
                    }

                    allSelected = true;
                    selectedCount = audioItems.size();

                    invalidateOptionsMenu();

                    // selectedCount equals a non-zero list size here, so the first branch runs and
                    // the counter shows, for example, "(5)".
                    if (selectedCount > 0) {

                        bottomBar.hideLayout.setEnabled(true);
                        bottomBar.hiddenLayout.setVisibility(View.GONE);
                        bottomBar.selectionCounterText.setText("(" + selectedCount + ")");

                    } else {

                        bottomBar.hideLayout.setEnabled(false);
                        bottomBar.hiddenLayout.setVisibility(View.VISIBLE);
                        bottomBar.selectionCounterText.setText("(0)");

                        setToolbarTitle(sections.get(selectedFolderIndex).title);
                    }

                    audioAdapter.notifyDataSetChanged();
                }

            } else {
                // An empty folder list only gets a toast; no flags change.
                showToast("There are no files");
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Back is handled in stages. First, an open preview is closed. Next, a non-empty selection
        // is cleared. Next, the audio list returns to the folder list. Only when none of these
        // apply does the activity finish.
        if (previewLayout.getVisibility() == View.VISIBLE) {
            previewLayout.setVisibility(View.GONE);
            previewLayout.removeAllViews();
        } else {
            // Only the open section's items are deselected, which matches where selections are
            // collected for hiding.
            if (selectedCount != 0) {
                for (ImageModel item : sections.get(selectedFolderIndex).items) {
                    item.selected = false;
                }
                selectedCount = 0;

                updateSelection(0);

                audioAdapter.notifyDataSetChanged();
            } else if (selectedCount == 0 && audioList.getVisibility() == View.VISIBLE) {
                updateSelection(0);

                audioList.setVisibility(View.GONE);
                setToolbarTitle("Audios");
                folderList.setVisibility(View.VISIBLE);

                audioViewActive = false;
                allSelected = false;

                invalidateOptionsMenu();
            } else {
                finish();

            }
        }
    }

    @Override
    public void onClick(View v) {

        // Routes clicks by view id; other ids are ignored.
        switch (v.getId()) {
            case R.id.llBottomFolderSelection:


                showMoveToDialog();

                break;

            case R.id.llHide:

                //Hide the selected audios into the chosen folder

                if (hasTargetFolder) {
                    // Hiding needs a destination folder: hasTargetFolder is set from a hidepath extra
                    // or by picking a folder on the bottom bar.
                    ArrayList<ImageModel> selectedItems = new ArrayList<>();

                    // Same collection as the hide menu item. Only items in the section at
                    // selectedFolderIndex are considered.
                    for (ImageModel item : sections.get(selectedFolderIndex).items) {
                        if (item.selected) {
                            selectedItems.add(item);
                        }
                    }

                    selectedCount = 0;

                    new HideFilesTask(selectedItems).execute();


                } else

                    showToast("Select folder first at bottom");

                break;

        }
    }

    /**
     * One row per entry of the static sections list. The row click is handed to AlbumClickListener
     * with this adapter and the row position.
     */
    public class FolderListAdapter extends RecyclerView.Adapter<FolderListAdapter.FolderViewHolder> {
        public AudioGalleryActivity activity = AudioGalleryActivity.this;

        public FolderListAdapter() {

        }

        @Override
        public FolderListAdapter.FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated with a null parent, so the row's layout params from the XML root are not
            // applied against the RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_raw_a, null);

            return new FolderViewHolder(view);
        }


        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {

            holder.bindFolder(holder, sections.get(position));

            // The listener is rebuilt on every bind, so it always carries the current position.
            holder.itemView.setOnClickListener(new AlbumClickListener(this,position));

        }

        @Override
        public int getItemCount() {
            return sections.size();
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView, countView;
            public ImageView thumbView;

            public FolderViewHolder(View itemView) {
                super(itemView);
                countView = itemView.findViewById(R.id.tvTotalCount);
                thumbView = itemView.findViewById(R.id.sivThumnail);
                nameView = itemView.findViewById(R.id.tvFolderName);
            }

            public void bindFolder(FolderViewHolder holder, Section folder) {

                if (folder.items.size() > 1) {

                } else if (folder.items.size() == 1) {

                }

                holder.nameView.setText(folder.title);
                holder.nameView.setSelected(true);
                // Shows the section's item count in parentheses; for example, three files give
                // "(3)".
                holder.countView.setText("(" + folder.items.size() + ")");
            }
        }


    }

    /**
     * Copies a fixed list of items on a background thread. total is captured from the list size
     * when the task is built.
     */
    public class HideFilesTask extends AsyncTask<String, String, String> {

        public ArrayList<ImageModel> items = new ArrayList<>();
        public int total;

        public HideFilesTask(ArrayList<ImageModel> list) {
            items = list;
            total = items.size();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(AudioGalleryActivity.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Hide Video");
            progressDialog.setMessage("Hiding Video. Please wait...");
            // The progress scale depends on the count. A single file reports a percentage out of
            // 100. Several files use total as the maximum and report the zero-based index of the
            // file being copied.
            if(items.size() == 1){
                progressDialog.setMax(100);
            } else {
                progressDialog.setMax(total);
            }
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            for (int j = 0; j < items.size(); j++) {

                String path = items.get(j).path;
                // Destination is the vault directory, then hidePath's last name, then a separator.
                // For example, hidePath "/x/Secret" gives "<vault>/Secret/". It needs hidePath
                // non-null, or new File throws and the outer catch skips this item.
                String dest = VaultFileUtils.getActiveVaultDir().getAbsolutePath() + File.separator + new File(hidePath)
                        .getName() + File.separator;
                // Splits at the last "/". "/storage/Music/a.mp3" gives dirPath "/storage/Music/"
                // (trailing slash kept) and name "a.mp3", so dirPath + name rebuilds the source
                // path.
                String name = path.substring(path.lastIndexOf("/")+1);
                String dirPath = path.substring(0, path.lastIndexOf("/")+1);
                long sizeInByte;

                try {

                    // The copy keeps the full original name plus the suffix; for example, "a.mp3"
                    // becomes "a.mp3.jmv".
                    final String jmvName = name  + ".jmv";

                    File folder = new File(dest);

                    // mkdirs also creates any missing parent directories of the destination.
                    if (!folder.exists()) {
                        folder.mkdirs();

                    }

                    // The source length is the divisor for the single-file percentage.
                    sizeInByte = new File(items.get(j).path).length();
                    String sourcePath = dirPath + name;

                    final InputStream input = new FileInputStream(sourcePath);

                    // The same name serves as the first candidate and as the base for "[n]"
                    // retries, so an existing "a.mp3.jmv" leads to "[1]a.mp3.jmv".
                    File target = uniqueFile(AudioGalleryActivity.this, dest, jmvName, jmvName);
                    OutputStream out;

                    out = new FileOutputStream(target);
                    //here copy the file

                    final byte[] buf = new byte[1024];
                    int read;

                    long progress = 0;

                    // Copies until read returns -1 at end of stream. Each chunk is up to 1024
                    // bytes, and only the read count is written.
                    while ((read = input.read(buf)) != -1) {

                        try {
                            progress += read;
                            long percent = (progress * 100) / sizeInByte;

                            if (items.size() == 1) {
                                // For example, after three 1024-byte chunks of a 10240-byte file,
                                // progress is 3072 and the value published is 30.
                                publishProgress(String.valueOf((int) ((progress * 100)/sizeInByte)));
                            } else {
                                publishProgress(String.valueOf(j));
                            }
                            out.write(buf, 0, read);


                        } catch (Throwable e) {
                            // A failed write ends this file's copy: the streams are closed, the
                            // incomplete copy is removed and the outer catch skips the removal of
                            // the source.
                            out.close();
                            input.close();
                            target.delete();
                            throw e;
                        }

                    }

                    // The output is flushed and closed before the media scan, so the scanner sees
                    // the finished file.
                    out.flush();
                    out.close();
                    input.close();

                    // Indexes the new copy; the completion callback is a MediaScanListener given
                    // this task.
                    MediaScannerConnection.scanFile(AudioGalleryActivity.this, new String[]{target.getAbsolutePath()}, null, new MediaScanListener(this));
                    // Deletes the MediaStore rows for the source path, so loadAudioFiles's query
                    // no longer returns that file.
                    removeFromMediaStore(new File(dirPath + name));

                } catch (Throwable e) {
                    // A failure on one item is only printed, and the loop goes on to the next
                    // item.
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);

            // Progress travels as a String, the task's progress type, and is parsed back to an int
            // for the dialog.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(String result) {
            // The dialog is dismissed and the activity finished after the loop, however many items
            // were copied.
            super.onPostExecute(result);
            progressDialog.dismiss();//dismiss dialog
            items.clear();
            items.clear();
            finish();

        }
    }

    // Appends "[n]" prefixes until the name does not clash with an existing file
    public static File uniqueFile(AudioGalleryActivity activity, String folderPath, String name, String baseName) {
        // Example: if "a.mp3.jmv" exists, "[1]a.mp3.jmv" is tried next, then "[2]a.mp3.jmv", and
        // so on. Because dest already ends with a separator, the joined path has a double slash,
        // which java.io.File normalizes.
        File file = new File(folderPath + "/" + name);

        while (file.exists()) {
            activity.duplicateIndex++;
            String candidate = "[" + activity.duplicateIndex + "]" + baseName;
            file = new File(folderPath + "/" + candidate);
        }
        // Resetting the counter makes the next call start again from "[1]".
        activity.duplicateIndex = 0;

        return file;
    }

    /**
     * Runs the MediaStore audio query, newest first by DATE_ADDED, and rebuilds sections from
     * scratch with one Section per parent directory. It needs a non-null cursor and the DATA
     * column.
     */
    public static void loadAudioFiles(final AudioGalleryActivity audioActivity) {
        sections.clear();

        Cursor cursor;
        int index = 0;

        final String[] projection = new String[]{
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media._ID};

        final String sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";

        cursor = audioActivity.getApplicationContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);

        int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);

        while (cursor.moveToNext()) {
            String path = cursor.getString(dataIndex);
            // The _ID column index is looked up again on each row; the id is kept on each
            // ImageModel.
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));

            String fileName = new File(path).getName();
            String folderPath = new File(path).getParentFile().getAbsolutePath();
            String folderName = new File(path).getParentFile().getName();

            try {
                // A path with no "." makes lastIndexOf return -1, so substring throws. The catch
                // below then skips that row without adding it to any section.
                String extension = path.substring(path.lastIndexOf("."));

                // Linear search by directory. For example, "/storage/Music/a.mp3" is compared as
                // "/storage/Music", the same form as the getParentFile path stored in subtitle.
                for (int i = 0; i < sections.size(); i++) {

                    if (sections.get(i).subtitle.equals(path.substring(0, path.lastIndexOf("/")))) {

                        audioActivity.folderExists = true;
                        index = i;

                        break;

                    } else {
                        // The flag ends true only when a match breaks the loop; each non-matching
                        // section sets it back to false.
                        audioActivity.folderExists = false;
                    }
                }

                if (audioActivity.folderExists) {
                    // Builds a new list from the old items plus the new one and replaces the
                    // section's list. Items keep the query's newest-first order.
                    ArrayList<ImageModel> items = new ArrayList<>();
                    items.addAll(sections.get(index).items);

                    items.add(new ImageModel(id, fileName, path, false));
                    sections.get(index).items = items;

                } else {
                    ArrayList<ImageModel> items = new ArrayList<>();
                    items.add(new ImageModel(id, fileName, path, false));

                    // The first file seen in a directory creates its section, so sections are
                    // ordered by each folder's newest file.
                    Section section = new Section();
                    section.title = folderName;
                    section.items = items;
                    section.subtitle = folderPath;
                    sections.add(section);

                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The cursor is closed only after the loop completes; row failures are caught inside the
        // loop.
        cursor.close();
    }

    /**
     * Static entry point for code that holds an activity reference rather than being inside it.
     */
    public static void openMoveToDialog(AudioGalleryActivity activity) {
        activity.showMoveToDialog();
    }

    public final void showMoveToDialog() {

        // A new sheet is built on every call, and the field keeps the latest one.
        moveToDialog = new BottomSheetDialog(this);

        View view = LayoutInflater.from(this).inflate(R.layout.move_to_layout, null);
        moveToDialog.setContentView(view);




        RelativeLayout createFolderLayout = view.findViewById(R.id.rlCreateNewFolderA);

        final RecyclerView moveToList =  view.findViewById(R.id.rvMoveToFolders);
        moveToList.setHasFixedSize(true);
        moveToList.addItemDecoration(new ListSpacingDecoration(8));
        moveToList.setLayoutManager(new LinearLayoutManager(AudioGalleryActivity.this, LinearLayoutManager.VERTICAL, false));

        // Every entry of the active vault directory is listed as a move target, files and folders
        // alike; none when it cannot be listed (listFiles gives null).
        File[] vaultFolders = VaultFileUtils.getActiveVaultDir().listFiles();

        final ArrayList<File> fileList = new ArrayList<>();

        fileList.clear();

        // listFiles returns null when the directory cannot be listed, and the empty array then
        // yields an empty list.
        for (File file : vaultFolders != null ? vaultFolders : new File[0]) {

            fileList.add(file);

        }


        // The same fileList object goes to this adapter and, through createFolderDialog, to
        // CreateFolderListener together with the RecyclerView.
        moveToList.setAdapter(new MoveToFolderAdapter(fileList));


        moveToDialog.show();
        moveToDialog.setCancelable(true);

        createFolderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createFolderDialog(fileList, moveToList);
            }
        });
    }

    /**
     * Lists vault directory entries by name. A row click goes to AudioFolderClickListener with
     * this adapter and the row position.
     */
    public class MoveToFolderAdapter extends RecyclerView.Adapter<MoveToFolderAdapter.MoveToFolderViewHolder> {

        public ArrayList<File> files;
        public AudioGalleryActivity activity = AudioGalleryActivity.this;

        public MoveToFolderAdapter(ArrayList<File> files) {
            this.files = files;
        }

        @Override
        public MoveToFolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AudioGalleryActivity.this).inflate(R.layout.raw_move_to_folder, null);
            return new MoveToFolderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MoveToFolderViewHolder holder, int position) {
            holder.nameView.setText(files.get(position).getName());

            holder.itemView.setOnClickListener(new AudioFolderClickListener(this,position));

        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        public class MoveToFolderViewHolder extends RecyclerView.ViewHolder {

            public TextView nameView;

            public MoveToFolderViewHolder(View itemView) {
                super(itemView);

                nameView = itemView.findViewById(R.id.tvMoveToFolderName);
            }
        }
    }

    /**
     * Shows a non-cancelable dialog with a name field. The create action is left to
     * CreateFolderListener, which gets the input, the shared file list, the move-to RecyclerView
     * and the dialog.
     */
    private void createFolderDialog(final ArrayList<File> files, final RecyclerView moveToList) {


        final InfoDialog infoDialog = new InfoDialog(AudioGalleryActivity.this);
        infoDialog.show();
        infoDialog.setCancelable(false);

        View view = LayoutInflater.from(AudioGalleryActivity.this).inflate(R.layout.new_folder_layout, null);

        final EditText nameInput = view.findViewById(R.id.etNewFolder);
        infoDialog.setCustomView(view);
        infoDialog.titleView.setText("New Folder");
        infoDialog.okButton.setText("Create");

        infoDialog.listener = new CreateFolderListener(this,nameInput,files,moveToList,infoDialog);

    }

    /**
     * count is the number of selected items. At zero the bottom bar goes back to its hint and the
     * toolbar goes back to the current section's title. allSelected follows whether count equals
     * the size of audioItems.
     */
    public final void updateSelection(int count) {

        invalidateOptionsMenu();

        if (count > 0) {

            bottomBar.hideLayout.setEnabled(true);
            bottomBar.hiddenLayout.setVisibility(View.GONE);
            bottomBar.selectionCounterText.setText("(" + count + ")");

        } else {

            bottomBar.hideLayout.setEnabled(false);
            bottomBar.hiddenLayout.setVisibility(View.VISIBLE);
            bottomBar.selectionCounterText.setText("(0)");

            // Restoring the title reads sections at selectedFolderIndex, so a zero count with an
            // empty sections list would throw here.
            setToolbarTitle(sections.get(selectedFolderIndex).title);
        }

        // Example: with 4 items, a count of 4 sets allSelected and 3 clears it. An empty folder
        // with a count of 0 also sets it.
        if (count == audioItems.size()) {
            allSelected = true;
        } else {
            allSelected = false;
        }
        // This second call runs after allSelected is updated, so the rebuilt menu reads the new
        // value.
        invalidateOptionsMenu();

    }

    /**
     * Rows for the open folder's items. Click and long-click go to SelectionClickListener and
     * AudioLongClickListener, each built with this adapter and the row position.
     */
    public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.AudioViewHolder> {

        /**
         * The list passed to the constructor; AlbumClickListener passes the activity's audioItems.
         */
        public ArrayList<ImageModel> audioItems = new ArrayList<>();
        public AudioGalleryActivity activity = AudioGalleryActivity.this;

        public AudioListAdapter(ArrayList<ImageModel> audioItems) {
            this.audioItems = audioItems;
        }

        @Override
        public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_raw, null);

            return new AudioViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AudioViewHolder holder, int position) {

            String path = audioItems.get(position).path;

            // The name is the text after the last "/"; for example, "/storage/Music/a.mp3" gives
            // "a.mp3".
            String fileName = path.substring(path.lastIndexOf("/") + 1);

            // The size text comes from FolderChooser.formatFileSize, given the path.
            String fileSize = FolderChooser.formatFileSize(path);

            holder.nameView.setText(fileName);
            holder.sizeView.setText(fileSize);

            // Selected rows show the check icon on an accent background; others get the ripple
            // drawable back, since recycled views keep their earlier state.
            if (audioItems.get(position).selected) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.rowLayout.setBackgroundColor(ContextCompat.getColor(AudioGalleryActivity.this, R.color.colorAccentLite));
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                holder.rowLayout.setBackground(ContextCompat.getDrawable(AudioGalleryActivity.this, R.drawable.ripple));
            }

            holder.itemView.setOnClickListener(new SelectionClickListener(this,position));

            //Play Audio

            holder.itemView.setOnLongClickListener(new AudioLongClickListener(this,position));
        }


        @Override
        public int getItemCount() {
            return audioItems.size();
        }

        public class AudioViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView, sizeView;
            public ImageView thumbView;
            public ImageView checkIcon;
            public RelativeLayout rowLayout;

            public AudioViewHolder(View itemView) {
                super(itemView);

                nameView = itemView.findViewById(R.id.tvAudioFolderName);
                sizeView = itemView.findViewById(R.id.tvAudioCount);
                thumbView = itemView.findViewById(R.id.ivAudio);
                rowLayout = itemView.findViewById(R.id.rlrawmain);
                checkIcon = itemView.findViewById(R.id.ivAudio1);


            }


        }

    }

    /**
     * Deletes rows in the external Files table whose DATA column equals the file's canonical path.
     * If none are deleted and the absolute path differs, it retries with the absolute path, as
     * with a symlinked storage path.
     */
    public void removeFromMediaStore(File file) {

        String canonicalPath ;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            // If the canonical path cannot be resolved, the absolute path is used and the retry
            // below is skipped.
            canonicalPath = file.getAbsolutePath();
        }

        Uri uri = MediaStore.Files.getContentUri("external");

        try {
            int result = getContentResolver().delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]
                    {canonicalPath});

            if (result == 0) {
                String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    result = getContentResolver().delete(uri,
                            MediaStore.Files.FileColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                }
            }
        } catch (Throwable e) {
            // If the delete throws, the path is rescanned instead; the completion callback does
            // nothing.
            MediaScannerConnection.scanFile(this,
                    new String[]{file.getAbsolutePath()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_picker_menu, menu);

        MenuItem hideItem = menu.findItem(R.id.item_hide_image_done);
        selectAllItem = menu.findItem(R.id.item_sele_all);

        // Both branches hide the item, so its visibility does not depend on the count.
        if (selectedCount > 0) {
            // The hide item is hidden whatever the count.
            hideItem.setVisible(false);
        } else {
            hideItem.setVisible(false);
        }

        // Info and select-all appear only while the audio list is showing.
        if (audioViewActive) {
            menu.findItem(R.id.item_hide_image_info).setVisible(true);
            selectAllItem.setVisible(true);
        } else {
            menu.findItem(R.id.item_hide_image_info).setVisible(false);
            selectAllItem.setVisible(false);
        }

        if (allSelected)
            selectAllItem.setIcon(R.drawable.ic_select_all);
        else
            selectAllItem.setIcon(R.drawable.ic_select_all);

        // The title tracks allSelected, offering "Unselect all" once everything is selected.
        if (allSelected)
            selectAllItem.setTitle("Unselect all");
        else
            selectAllItem.setTitle("select all");

        // Returning true makes the inflated menu display.
        return true;
    }

    @Override
    public void onDestroy() {
        // Only defers to the base class.
        super.onDestroy();
    }
}
