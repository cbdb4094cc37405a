/*
 * Shows the app's path-input and folder-picker dialogs and holds helpers for deleting, sizing,
 * moving and typing files. showInputDialog opens showFolderPicker from its Browse button and
 * copies the picked path into its own text field. The picker keeps its state in static fields.
 * showFolderPicker sets folderPathView, currentPath, folderList and adapter, and
 * FolderClickListener and listSubFolders then read and change them as the user moves between
 * folders. So showFolderPicker must run before any row is clicked, and each call replaces the
 * previous picker's state.
 */
package app.folderchooser;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.decor.ListSpacingDecoration;
import app.vault.ui.InfoDialog;
import app.vault.ui.VaultFileUtils;

import app.util.StringUtils;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FolderChooser {
    public static String hidePathKey = "hidepath";

    /**
     * The text field starts as defaultPath, and a folder picked through Browse replaces it.
     * Confirm passes the trimmed field text to listener, and both buttons dismiss first.
     */
    public static void showInputDialog(final Context context, String header, String message, String defaultPath, String button, final InfoDialog.OnDialogTextListener listener) {
        final InfoDialog dialog = new InfoDialog(context);
        dialog.show();
        dialog.okButton.setText(button);
        dialog.titleView.setText(header);
        dialog.messageView.setText(message);
        dialog.messageView.setVisibility(View.VISIBLE);
        // The layout is inflated with a null parent, so the layout parameters on its root element
        // are not applied; setCustomView decides how it is placed.
        View customView = LayoutInflater.from(context).inflate(R.layout.folder_chooser_layout, null);
        final TextView browseButton = customView.findViewById(R.id.tvBrowseFolder);
        HorizontalScrollView horizontalScrollView = customView.findViewById(R.id.hsview);
        final TextView pathField = customView.findViewById(R.id.edtff);
        pathField.setText(defaultPath);

        browseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A nested picker dialog opens on top of this one. Picking a folder overwrites
                // whatever was typed, and cancelling leaves the field unchanged.
                showFolderPicker(context, new InfoDialog.OnDialogTextListener() {
                    @Override
                    public void onMessage(String path) {
                        pathField.setText(path);
                        pathField.setSelected(true);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
        dialog.setCustomView(customView);
        dialog.listener = new InfoDialog.OnDialogButtonListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                listener.onCancel();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                listener.onMessage(pathField.getText().toString().trim());
            }
        };
    }

    public static void showReadCarefullyDialog(Context context) {
        // hiddenDir is inserted between <b> tags and the whole string is parsed as HTML, so any
        // markup characters in that folder name are read as markup too.
        Spanned message = Html.fromHtml(StringUtils.newBuilder("[1] Do not delete <b>").append(VaultFileUtils.hiddenDir)
                .append("</b>, The storage path of protected file is in that located folder.<br><br>")
                .append(context.getString(R.string.alertMessage2)).append("<br><br>")
                .append(context.getString(R.string.alertMessage3)).toString());


        final InfoDialog dialog = new InfoDialog(context);
        dialog.show();
        // With cancelling turned off and the cancel button hidden, the Got it button is left as
        // the way to close this dialog.
        dialog.setCancelable(false);
        dialog.okButton.setText("Got it".toUpperCase());
        dialog.titleView.setText("Read carefully");
        dialog.messageView.setVisibility(View.VISIBLE);
        dialog.messageView.setText(message);
        dialog.hideCancelButton();
        dialog.listener = new InfoDialog.OnDialogButtonListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        };
    }


    /**
     * Label showing the folder the picker is in. Select returns its text, and FolderClickListener
     * rewrites it on every navigation.
     */
    public static TextView folderPathView;
    /**
     * Adapter of the open picker. FolderClickListener calls notifyDataSetChanged on it after
     * changing the list it wraps.
     */
    public static FolderAdapter adapter;
    /**
     * Absolute path of the last folder row that was clicked in the picker.
     */
    public static String selectedPath = "";
    /**
     * False right after showFolderPicker builds the root listing, and true once listSubFolders has
     * run.
     */
    public static boolean browsing = false;
    /**
     * Folder whose children are listed. The back row moves to this folder's parent.
     */
    public static String currentPath;
    /**
     * The list the adapter wraps. It is changed in place so that the adapter and
     * FolderClickListener keep seeing the same instance.
     */
    public static ArrayList<String> folderList = new ArrayList<>();


    /**
     * Opens a dialog listing the top-level folders of external storage. The path label starts at
     * the storage root, so pressing Select before opening any folder returns the root path.
     */
    public static void showFolderPicker(Context context, final InfoDialog.OnDialogTextListener listener) {
        final InfoDialog dialog = new InfoDialog(context);
        dialog.show();
        // Any failure while hiding the message view is ignored and the dialog is still built.
        try {
            dialog.messageView.setVisibility(View.GONE);
        } catch (Throwable th) {
        }
        dialog.titleView.setText("Choose Folder");
        View customView = LayoutInflater.from(context).inflate(R.layout.raw_folders_listing, null);
        folderPathView = customView.findViewById(R.id.dddxx);
        RecyclerView recyclerView = customView.findViewById(R.id.rvFolders);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new ListSpacingDecoration(10));
        folderPathView.setText(Environment.getExternalStorageDirectory().getAbsolutePath());

        // Removes any child views left in the freshly inflated list; errors are swallowed.
        try {
            recyclerView.removeAllViewsInLayout();
            recyclerView.removeAllViews();
        } catch (Throwable th) {
        }

        dialog.okButton.setText("Select");
        if (FolderChooser.folderList.size() > 0) {
            FolderChooser.folderList.clear();
        }
        ArrayList<String> folders = new ArrayList<>();
        String externalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Placeholder back row. It must stay at index 0, because the adapter gives position 0 the
        // back icon and FolderClickListener treats position 0 as "go to parent".
        folders.add(". . . . . ");
        FolderChooser.currentPath = externalStorageDirectory;
        // listFiles returns null when the directory cannot be read; the list then holds only the
        // back row.
        File[] files = new File(externalStorageDirectory).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Folders whose names start with a dot are skipped, and so is the Android
                    // folder. That folder is matched only by the exact path
                    // /storage/emulated/0/Android (ignoring case), so it is not filtered under any
                    // other storage root.
                    if (!file.getName().startsWith(".")) {
                        if (!file.getAbsolutePath().equalsIgnoreCase("/storage/emulated/0/Android")) {
                            folders.add(file.getAbsolutePath());
                        }
                    }
                }
            }
        }
        FolderChooser.folderList.addAll(folders);
        // The listener has no methods, but it must be non-null: FolderClickListener throws when a
        // folder row is clicked and the adapter's listener is null.
        FolderChooser.adapter = new FolderAdapter(context, FolderChooser.folderList, new FolderSelectionListener() {
        });
        FolderChooser.browsing = false;


        recyclerView.setAdapter(FolderChooser.adapter);
        dialog.setCustomView(customView);
        dialog.listener = new InfoDialog.OnDialogButtonListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                listener.onCancel();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                // The returned path is whatever folderPathView shows: the storage root, the last
                // folder opened or the last parent moved to.
                listener.onMessage(folderPathView.getText().toString().trim());
            }
        };
    }

    /**
     * Deletes the direct children and then the folder. File.delete fails on a non-empty directory,
     * so a child folder that has its own contents survives, and then the folder itself does too.
     * If list() returns null, the loop throws a NullPointerException, which is caught and printed,
     * and nothing is deleted.
     */
    public static void deleteFolder(String path) {
        try {
            File file = new File(path);
            if (file.isDirectory()) {
                for (String child : file.list()) {
                    new File(file, child).delete();
                }
            }
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the file does not exist. Subdirectories are deleted by the recursion,
     * files by the loop.
     */
    public static boolean deleteRecursively(File file) {
        boolean ret = true;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                // In a non-empty directory the children are deleted first. The directory's own
                // delete result is not added to ret, so true can come back even if the directory
                // itself remains.
                if (listFiles != null && listFiles.length > 0) {
                    for (File child : listFiles) {
                        if (child.isDirectory()) {
                            ret &= deleteRecursively(child);
                        } else if (!child.delete()) {
                            ret = false;
                        }
                    }
                    file.delete();
                    return ret;
                }
                // An empty directory, or one whose listing came back null, counts as deleted only
                // if delete succeeds; otherwise control falls through to false.
                if (file.delete()) {
                    return ret;
                }
            } else if (file.delete()) {
                return ret;
            }
        }
        // Reached when the file is missing or a plain delete failed.
        return false;
    }

    /**
     * The length is divided by 1024 per unit, with at most two fraction digits, in the default
     * locale's number format. For example, 1536 bytes gives "1.5 KB" and 3145728 gives "3 MB". A
     * missing file has length 0 and gives "0 KB".
     */
    public static String formatFileSize(String path) {
        float length = new File(path).length();
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        // 1048576 is 1024 squared and 1.0737418E9 is about 1024 cubed, so these are the MB and GB
        // boundaries.
        if (length < 1048576.0f) {
            return decimalFormat.format(length / 1024.0f) + " KB";
        } else if (length < 1.0737418E9f) {
            return decimalFormat.format((length / 1024.0f) / 1024.0f) + " MB";
        } else {
            return decimalFormat.format(((length / 1024.0f) / 1024.0f) / 1024.0f) + " GB";
        }
    }

    /**
     * Applies the same filtering as showFolderPicker and puts the placeholder first. Side effects:
     * browsing is set true and currentPath is set to path.
     */
    public static ArrayList<String> listSubFolders(String path) {
        browsing = true;
        ArrayList<String> folders = new ArrayList<>();
        folders.add(". . . . . ");
        currentPath = new File(path).getAbsolutePath();
        // If the folder cannot be listed, only the back row is returned.
        if (new File(path).listFiles() != null) {
            for (File file : new File(path).listFiles()) {
                if (file.isDirectory()) {
                    if (!file.getName().startsWith(".")) {
                        if (!file.getAbsolutePath().equalsIgnoreCase("/storage/emulated/0/Android")) {
                            folders.add(file.getAbsolutePath());
                        }
                    }
                }
            }
        }
        return folders;
    }

    /**
     * Binds folder paths to rows. When built by showFolderPicker, items is the same list object as
     * folderList, so changing either one in place and calling notifyDataSetChanged refreshes the
     * rows.
     */
    public static class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

        public Context context;

        public FolderSelectionListener listener;

        public ArrayList<String> items;

        public FolderAdapter(Context context, ArrayList<String> items, FolderSelectionListener listener) {
            this.context = context;
            this.items = items;
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, final int position) {
            // Only the last path segment is shown. The placeholder has no separator, so getName
            // returns it unchanged.
            holder.nameLabel.setText(new File(items.get(position)).getName());
            Glide.with(context).load(position == 0 ? R.drawable.ic_chooser_back : R.drawable.ic_chooser).into(holder.thumbnail);
            // A new click listener is made on every bind and captures the row's current position.
            holder.itemView.setOnClickListener(new FolderClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.raw_folder_list_item, null);
            return new FolderViewHolder(itemView);
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView nameLabel;
            public ImageView thumbnail;

            public FolderViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.ivrer);
                nameLabel = view.findViewById(R.id.tttttv);
            }
        }
    }

    public interface FolderSelectionListener {
    }

    /**
     * Moves by renaming only, with no copy fallback, so false comes back whenever the parent or
     * source is missing or renameTo fails. A source with no parent path makes getParentFile return
     * null and throws.
     */
    public static boolean moveFile(File source, File destFile) {
        return source.getParentFile().exists() && source.exists() && source.renameTo(destFile);
    }

    /**
     * Returns null when MimeTypeMap does not know the extension.
     */
    public static String getMimeType(String path) {
        String type = null;
        String extension;
        // Cut off the ".jmv" suffix so the original extension is used
        if (path.contains(".jmv")) {
            // Everything from the first ".jmv" on is cut off, so for example "/v/clip.mp4.jmv"
            // becomes "/v/clip.mp4" and is looked up as "mp4".
            path = path.substring(0, path.indexOf(".jmv"));
        }
        // With no dot in the path, lastIndexOf gives -1 and the whole path is used as the
        // extension.
        extension = path.substring(path.lastIndexOf(".") + 1, path.length());
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return type;
    }

    /**
     * Returns the duration in milliseconds as the retriever reports it, or 0 after printing the
     * error if the source cannot be read or has no duration.
     */
    public static long getVideoDuration(Context context, File file) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
            long duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            mediaMetadataRetriever.release();
            return duration;
        } catch (Throwable th) {
            th.printStackTrace();
            return 0;
        }
    }

}
