/*
 * Shows a list of folders in a RecyclerView, one row per File in the files list, with the folder's
 * name, how many entries it lists, and a cover image. The cover is chosen by sorting the folder's
 * entries with FileDateComparator and loading the newest one through Glide when its MIME type from
 * FolderChooser.getMimeType names an image or a video. The row layout is picked from listLayout
 * when each holder is created. Row clicks, long clicks and overflow-icon clicks go to listener
 * objects built with this adapter and the bind position.
 */
package app.folder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.marker.FolderListHost;
import app.folderchooser.FolderChooser;

import com.bumptech.glide.Glide;
import com.sytetia.EmpRecycler;
import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FolderAdapter extends RecyclerView.Adapter {
    public ArrayList<File> files;
    public EmpRecycler recycler;
    public boolean listLayout;
    public FolderListHost listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;
        folderViewHolder.name.setText(files.get(position).getName());
        // The folder is listed here for the count and again below for the sort; a folder holding 3
        // entries shows "3 Items".
        folderViewHolder.itemCount.setText(files.get(position).listFiles().length + " Items");
        ArrayList<File> entries = new ArrayList<>();
        for (File file : files.get(position).listFiles()) {
            entries.add(file);
        }
        // newest file first
        Collections.sort(entries, new FileDateComparator());
        // The newest entry is the cover when it is a photo or a video. An empty folder has no
        // newest entry, so the lookup is skipped and, as for other types, the folder icon shows.
        Object cover = R.drawable.yellow_folder;
        if (entries.size() > 0) {
            String mimeType = FolderChooser.getMimeType(entries.get(0).getAbsolutePath());
            if (mimeType != null && (mimeType.contains("image") || mimeType.contains("video"))) {
                cover = entries.get(0).getAbsolutePath();
            }
        }
        // error() falls back to the folder icon when Glide cannot load the chosen path, so a photo
        // or video that fails to decode still shows a cover.
        Glide.with(folderViewHolder.itemView.getContext()).load(cover).error(R.drawable.yellow_folder).into(folderViewHolder.cover);
        folderViewHolder.itemView.setOnClickListener(new BottomSheetClickListener(this, position));
        folderViewHolder.itemView.setOnClickListener(new BottomSheetItemClickListener(this, position));
        // Click listeners capture the bind-time position, not the holder's current adapter
        // position.
        folderViewHolder.itemView.setOnLongClickListener(new ThumbLongClickListener(this, folderViewHolder, position));
        folderViewHolder.overflow.setOnClickListener(new ThumbClickListener(this, folderViewHolder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(listLayout ? R.layout.main_folder_raw_list : R.layout.main_folder_raw, null);
        return new FolderViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView itemCount;
        public TextView name;
        public ImageView cover;
        public ImageView overflow;

        public FolderViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.sivFolderCoverA);
            name = view.findViewById(R.id.tvFolderName);
            itemCount = view.findViewById(R.id.tvItemCount);
            overflow = view.findViewById(R.id.ivOverFlow);
        }
    }

    /**
     * Orders files by lastModified from largest to smallest, e.g. times 200 and 100 give -1, so
     * the file at 200 comes first. If either file no longer exists, the pair compares as equal and
     * is given no particular order.
     */
    public static class FileDateComparator implements Comparator<File> {
        @Override
        public int compare(File file, File file2) {
            if (!file.exists() || !file2.exists()) {
                return 0;
            }
            if (file.lastModified() > file2.lastModified()) {
                return -1;
            }
            return file.lastModified() < file2.lastModified() ? 1 : 0;
        }
    }

    /**
     * The files list is held by reference, not copied, so the caller and adapter share it and the
     * caller must notify the adapter after changing it.
     */
    public FolderAdapter(Context context, FolderListHost listener, ArrayList<File> files, EmpRecycler recycler, boolean listLayout) {
        this.files = files;
        this.listener = listener;
        this.recycler = recycler;
        this.listLayout = listLayout;
    }
}
