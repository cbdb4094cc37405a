/*
 * Shows a folder's FileEntry list as RecyclerView cards and decides what a tap does. Binding sets
 * each card's selected look from the entry's own selected flag, strips ".jmv" from the shown name,
 * and fills the cover by FileType: Glide loads for video and image, a fixed logo for document
 * types, an audio cover layout for audio. A tap toggles selection while selectionMode is on and
 * reports selectedCount to the activity. Otherwise it opens the entry in the matching viewer,
 * building the same-type playlist from the host's items, or copies it to the share directory and
 * opens it with an external app. The host must be an InFolderActivity, since onItemClicked casts
 * it.
 */
package app.folder;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.core.marker.FileListHost;
import app.folderchooser.AudioPlayerDialog;
import app.folderchooser.FolderChooser;
import app.gallery.handlers.OpenFileScanListener;
import app.model.data.SecretEntry;
import app.model.data.SecretRecord;
import app.model2.FileEntry;
import app.model2.FileEntry.FileType;
import app.vault.ui.VaultFileUtils;

import com.sytetia.EmpRecycler;
import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.ImagePreviewActivity;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.InFolderActivity;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.VideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;

public class InFolderAdapter extends RecyclerView.Adapter {
    /**
     * Used for colour lookups and as the Glide context when binding.
     */
    public Context context;
    /**
     * Cast to InFolderActivity in onItemClicked; its items list, not this adapter's, supplies the
     * image, audio and video lists passed to viewers.
     */
    public FileListHost host;
    /**
     * Held by reference, not copied. Selection lives in each entry's selected flag, so it survives
     * view recycling and rebinding.
     */
    public ArrayList<FileEntry> items;
    public EmpRecycler emptyView;

    /**
     * While true, a tap toggles selection instead of opening the file.
     */
    public boolean selectionMode = false;
    /**
     * Kept within 0..items.size() by the clamps in onItemClicked and sent to the activity after
     * every toggle.
     */
    public int selectedCount = 0;
    public InFolderActivity activity;
    /**
     * Chooses the row layout in onCreateViewHolder: in_folder_raw_list when true,
     * in_folder_raw_file otherwise.
     */
    public Boolean isRawList;

    /**
     * Looks up every card view once at creation, so binding only sets text, visibility and images.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView audioTitleText;
        public RelativeLayout audioCoverLayout;
        public TextView durationText;
        public CardView cardView;
        public ImageView checkIcon;
        public RelativeLayout backgroundLayout;
        public ImageView fileCoverImage;
        public TextView fileNameText;
        public TextView nameText;
        public ImageView thumbView;
        public RelativeLayout videoCoverLayout;

        public FileViewHolder(View view) {
            super(view);
            this.cardView = view.findViewById(R.id.ct);
            this.nameText = view.findViewById(R.id.tvAllName);
            this.checkIcon = view.findViewById(R.id.x);
            this.audioCoverLayout = view.findViewById(R.id.rlAudioCover);
            this.durationText = view.findViewById(R.id.tvdurationInFOlder);
            this.thumbView = view.findViewById(R.id.tvVidedThumbFolder);
            // Hidden at creation, and no bind path here makes it visible again.
            this.thumbView.setVisibility(View.GONE);
            this.fileCoverImage = view.findViewById(R.id.ivFileCoverInFolder);
            this.fileNameText = view.findViewById(R.id.tvFileNameInFolder);
            this.videoCoverLayout = view.findViewById(R.id.rlVideoCover);
            this.backgroundLayout = view.findViewById(R.id.bg_x);
            this.audioTitleText = view.findViewById(R.id.tvrlAudioCover);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Both layout variants share one holder class, so the rawList choice only affects which layout
     * is inflated.
     */
    public InFolderAdapter(InFolderActivity inFolderActivity, Context context, FileListHost host, ArrayList<FileEntry> items, EmpRecycler emptyView, boolean rawList) {
        this.host = host;
        this.items = items;
        this.emptyView = emptyView;
        this.context = context;
        this.activity = inFolderActivity;
        this.isRawList = rawList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds FileViewHolder.
        FileViewHolder fileViewHolder = (FileViewHolder) holder;
        // Glide writes no decoded result to the disk cache for the video and image loads below.
        DiskCacheStrategy cacheStrategy = DiskCacheStrategy.NONE;
        // Both branches set all three properties because holders are recycled: a card reused from
        // a selected row would otherwise keep the check icon, tint and 0.5 alpha.
        if (items.get(position).selected) {
            fileViewHolder.checkIcon.setVisibility(View.VISIBLE);
            fileViewHolder.backgroundLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.yellowz));
            fileViewHolder.cardView.setAlpha(0.5f);
        } else {
            fileViewHolder.cardView.setAlpha(1.0f);
            fileViewHolder.checkIcon.setVisibility(View.GONE);
            fileViewHolder.backgroundLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }
        // strip the vault extension from the displayed name
        try {
            // Cuts at the first ".jmv", so "song.mp3.jmv" shows as "song.mp3". A null name throws
            // in contains and falls to the catch, which shows a blank.
            String name = this.items.get(position).name;
            if (name.contains(".jmv")) {
                name = name.substring(0, name.indexOf(".jmv"));
            }
            fileViewHolder.nameText.setText(name);
        } catch (Throwable unused) {
            fileViewHolder.nameText.setText(" ");
        }
        // Audio rows show only the audio cover layout. The title is computed the same way as the
        // name above but left hidden.
        if (this.items.get(position).type == FileType.AUDIO) {
            fileViewHolder.videoCoverLayout.setVisibility(View.GONE);
            fileViewHolder.fileNameText.setVisibility(View.GONE);
            fileViewHolder.fileNameText.setText(this.items.get(position).name);
            fileViewHolder.audioCoverLayout.setVisibility(View.VISIBLE);
            String name = this.items.get(position).name;
            String title = name.contains(".jmv") ? name.substring(0, name.indexOf(".jmv")) : name;
            fileViewHolder.audioTitleText.setText(title);
            fileViewHolder.audioTitleText.setVisibility(View.GONE);
        } else if (items.get(position).type == FileType.VIDEO) {
            fileViewHolder.audioCoverLayout.setVisibility(View.GONE);
            // thumbnail(0.5f) first shows a half-size version of the same file, then the full
            // image. ImageLoadCallback receives the load result.
            Glide.with(context).load(this.items.get(position).path).diskCacheStrategy(cacheStrategy).listener(new ImageLoadCallback(this, fileViewHolder)).thumbnail(0.5f).into(fileViewHolder.fileCoverImage);
            fileViewHolder.videoCoverLayout.setVisibility(View.VISIBLE);
            fileViewHolder.fileNameText.setVisibility(View.GONE);
            // The duration comes back in milliseconds and is reduced to whole seconds. For
            // example, 3725000 ms becomes 3725 s, which splits into 1 h, 2 min and 5 s.
            long videoDuration = FolderChooser.getVideoDuration(context, this.items.get(position).file) / 1000;
            // Hours are taken modulo 24, so a 25-hour clip (90000 s) reports 1 hour.
            long seconds = videoDuration % 60;
            long minutes = (videoDuration / 60) % 60;
            long hours = (videoDuration / 3600) % 24;
            // hh:mm:ss, or mm:ss when there are no hours
            String duration = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            // Continuing the example, 3725 s gives "01:02:05", while 125 s has zero hours and
            // gives "02:05".
            if (hours <= 0) {
                duration = String.format("%02d:%02d", minutes, seconds);
            }
            fileViewHolder.durationText.setText(duration);
            fileViewHolder.durationText.setVisibility(View.VISIBLE);
            fileViewHolder.fileNameText.setText(items.get(position).name);
        } else if (items.get(position).type == FileType.IMAGE) {
            // skipMemoryCache(true) together with no disk cache means every bind decodes the image
            // from its file again.
            Glide.with(context).load(items.get(position).path).diskCacheStrategy(cacheStrategy).skipMemoryCache(true).listener(new ImageLoadListener(this, fileViewHolder)).thumbnail(0.5f).into(fileViewHolder.fileCoverImage);
            fileViewHolder.videoCoverLayout.setVisibility(View.GONE);
            fileViewHolder.fileNameText.setText(items.get(position).name);
            fileViewHolder.fileNameText.setVisibility(View.GONE);
            fileViewHolder.audioCoverLayout.setVisibility(View.GONE);
        } else {
            // Each document type loads a fixed logo and repeats the name stripping. PPT and PPTX
            // share a logo, as do XLS and XLSX, and DOC and DOCX.
            if (items.get(position).type == FileType.PPS) {
                Glide.with(context).load(R.drawable.ic_pps_logo).thumbnail(0.5f).into(fileViewHolder.fileCoverImage);
                fileViewHolder.videoCoverLayout.setVisibility(View.GONE);
                fileViewHolder.fileNameText.setText(items.get(position).name);
                fileViewHolder.fileNameText.setVisibility(View.GONE);
                fileViewHolder.audioCoverLayout.setVisibility(View.GONE);

                try {
                    String name = this.items.get(position).name;
                    if (name.contains(".jmv")) {
                        name = name.substring(0, name.indexOf(".jmv"));
                    }
                    fileViewHolder.nameText.setText(name);
                } catch (Throwable unused) {
                    // If reading the name throws, the type label is shown instead of a blank.
                    fileViewHolder.nameText.setText("PPS");
                }
            } else if (items.get(position).type == FileType.PPT) {
                Glide.with(context).load(R.drawable.ic_ppt_logo).thumbnail(0.5f).into(fileViewHolder.fileCoverImage);
                fileViewHolder.videoCoverLayout.setVisibility(View.GONE);
                fileViewHolder.fileNameText.setText(items.get(position).name);
                fileViewHolder.fileNameText.setVisibility(View.GONE);
                fileViewHolder.audioCoverLayout.setVisibility(View.GONE);

                try {
                    String name = this.items.get(position).name;
                    if (name.contains(".jmv")) {
                        name = name.substring(0, name.indexOf(".jmv"));
                    }
                    fileViewHolder.nameText.setText(name);
                } catch (Throwable unused) {
                    fileViewHolder.nameText.setText("PPT");
                }
            } else if (items.get(position).type == FileType.PPTX) {
                Glide.with(context).load(R.drawable.ic_ppt_logo).thumbnail(0.5f).into(fileViewHolder.fileCoverImage);
                fileViewHolder.videoCoverLayout.setVisibility(View.GONE);
                fileViewHolder.fileNameText.setText(items.get(position).name);
                fileViewHolder.fileNameText.setVisibility(View.GONE);
                fileViewHolder.audioCoverLayout.setVisibility(View.GONE);

                try {
                    String name = this.items.get(position).name;
                    if (name.contains(".jmv")) {
                        name = name.substring(0, name.indexOf(".jmv"));
                    }
                    fileViewHolder.nameText.setText(name);
                } catch (Throwable unused) {
                    fileViewHolder.nameText.setText("PPTX");
                }
            } else if (items.get(position).type == FileType.XLS) {
                Glide.with(context).load(R.drawable.ic_xls_logo).thumbnail(0.5f).into(fileViewHolder.fileCoverImage);
                fileViewHolder.videoCoverLayout.setVisibility(View.GONE);
                fileViewHolder.fileNameText.setText(items.get(position).name);
                fileViewHolder.fileNameText.setVisibility(View.GONE);
                fileViewHolder.audioCoverLayout.setVisibility(View.GONE);

                try {
                    String name = this.items.get(position).name;
                    if (name.contains(".jmv")) {
                        name = name.substring(0, name.indexOf(".jmv"));
                    }
                    fileViewHolder.nameText.setText(name);
                } catch (Throwable unused) {
                    fileViewHolder.nameText.setText("XLS");
                }
            } else if (items.get(position).type == FileType.XLSX) {
                Glide.with(context).load(R.drawable.ic_xls_logo).thumbnail(0.5f).into(fileViewHolder.fileCoverImage);
                fileViewHolder.videoCoverLayout.setVisibility(View.GONE);
                fileViewHolder.fileNameText.setText(items.get(position).name);
                fileViewHolder.fileNameText.setVisibility(View.GONE);
                fileViewHolder.audioCoverLayout.setVisibility(View.GONE);

                try {
                    String name = this.items.get(position).name;
                    if (name.contains(".jmv")) {
                        name = name.substring(0, name.indexOf(".jmv"));
                    }
                    fileViewHolder.nameText.setText(name);
                } catch (Throwable unused) {
                    fileViewHolder.nameText.setText("XLSX");
                }
            } else if (items.get(position).type == FileType.PDF) {
                Glide.with(context).load(R.drawable.ic_pdf_logo).thumbnail(0.5f).into(fileViewHolder.fileCoverImage);
                fileViewHolder.videoCoverLayout.setVisibility(View.GONE);
                fileViewHolder.fileNameText.setText(items.get(position).name);
                fileViewHolder.fileNameText.setVisibility(View.GONE);
                fileViewHolder.audioCoverLayout.setVisibility(View.GONE);

                try {
                    String name = this.items.get(position).name;
                    if (name.contains(".jmv")) {
                        name = name.substring(0, name.indexOf(".jmv"));
                    }
                    fileViewHolder.nameText.setText(name);
                } catch (Throwable unused) {
                    fileViewHolder.nameText.setText("PDF");
                }
            } else if (items.get(position).type == FileType.DOC) {
                Glide.with(context).load(R.drawable.ic_doc_logo).thumbnail(0.5f).into(fileViewHolder.fileCoverImage);
                fileViewHolder.videoCoverLayout.setVisibility(View.GONE);
                fileViewHolder.fileNameText.setText(items.get(position).name);
                fileViewHolder.fileNameText.setVisibility(View.GONE);
                fileViewHolder.audioCoverLayout.setVisibility(View.GONE);

                try {
                    String name = this.items.get(position).name;
                    if (name.contains(".jmv")) {
                        name = name.substring(0, name.indexOf(".jmv"));
                    }
                    fileViewHolder.nameText.setText(name);
                } catch (Throwable unused) {
                    fileViewHolder.nameText.setText("DOC");
                }
            } else if (items.get(position).type == FileType.DOCX) {
                Glide.with(context).load(R.drawable.ic_doc_logo).thumbnail(0.5f).into(fileViewHolder.fileCoverImage);
                fileViewHolder.videoCoverLayout.setVisibility(View.GONE);
                fileViewHolder.fileNameText.setText(items.get(position).name);
                fileViewHolder.fileNameText.setVisibility(View.GONE);
                fileViewHolder.audioCoverLayout.setVisibility(View.GONE);

                try {
                    String name = this.items.get(position).name;
                    if (name.contains(".jmv")) {
                        name = name.substring(0, name.indexOf(".jmv"));
                    }
                    fileViewHolder.nameText.setText(name);
                } catch (Throwable unused) {
                    fileViewHolder.nameText.setText("DOCX");
                }
            } else if (items.get(position).type == FileType.RTF) {
                Glide.with(context).load(R.drawable.ic_rtf_logo).thumbnail(0.5f).into(fileViewHolder.fileCoverImage);
                fileViewHolder.videoCoverLayout.setVisibility(View.GONE);
                fileViewHolder.fileNameText.setText(items.get(position).name);
                fileViewHolder.fileNameText.setVisibility(View.GONE);
                fileViewHolder.audioCoverLayout.setVisibility(View.GONE);

                try {
                    String name = this.items.get(position).name;
                    if (name.contains(".jmv")) {
                        name = name.substring(0, name.indexOf(".jmv"));
                    }
                    fileViewHolder.nameText.setText(name);
                } catch (Throwable unused) {
                    fileViewHolder.nameText.setText("RTF");
                }
            } else if (items.get(position).type == FileType.TXT) {
                Glide.with(context).load(R.drawable.ic_txt_logo).thumbnail(0.5f).into(fileViewHolder.fileCoverImage);
                fileViewHolder.videoCoverLayout.setVisibility(View.GONE);
                fileViewHolder.fileNameText.setText(items.get(position).name);
                fileViewHolder.fileNameText.setVisibility(View.GONE);
                fileViewHolder.audioCoverLayout.setVisibility(View.GONE);

                try {
                    String name = this.items.get(position).name;
                    if (name.contains(".jmv")) {
                        name = name.substring(0, name.indexOf(".jmv"));
                    }
                    fileViewHolder.nameText.setText(name);
                } catch (Throwable unused) {
                    fileViewHolder.nameText.setText("TXT");
                }
            }
        }

        // Listeners are replaced on every bind so a recycled card acts on its new position, not
        // the old one.
        fileViewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, position));
        // The lambda captures the position from this bind and passes the holder, so onItemClicked
        // can restyle the card directly without a rebind.
        fileViewHolder.itemView.setOnClickListener(view -> {
            onItemClicked(position, fileViewHolder, view);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent and is not attached here; RecyclerView attaches
        // it later.
        return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(isRawList ? R.layout.in_folder_raw_list : R.layout.in_folder_raw_file, null));
    }

    /**
     * Either toggles the tapped entry's selection, updating the card in place, or opens the entry
     * according to its FileType.
     */
    public void onItemClicked(int position, FileViewHolder fileViewHolder, View view) {
        int startIndex;
        // In selection mode a tap never opens the file and returns after reporting the count.
        if (selectionMode) {
            if (items.get(position).selected) {
                fileViewHolder.checkIcon.setVisibility(View.GONE);
                fileViewHolder.backgroundLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                fileViewHolder.cardView.setAlpha(1.0f);
                // Storing the flag on the entry lets onBindViewHolder restore the same look when
                // the card is rebound.
                items.get(position).selected = Boolean.FALSE;
                selectedCount--;
                int count = selectedCount;
                // Clamps the count at zero so it cannot go negative.
                if (count <= 0) {
                    count = 0;
                }
                selectedCount = count;
            } else {
                fileViewHolder.cardView.setAlpha(0.5f);
                fileViewHolder.checkIcon.setVisibility(View.VISIBLE);
                fileViewHolder.backgroundLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                items.get(position).selected = Boolean.TRUE;
                // Clamps the count at items.size(); for example, with 3 items the count cannot
                // exceed 3.
                selectedCount++;
                int count = selectedCount;
                int size = items.size();
                selectedCount = count <= size ? count : size;
            }
            // The activity gets the clamped count after every toggle, including a drop to 0.
            activity.showSelectionCount(selectedCount);
            return;
        }
        FileEntry fileEntry = items.get(position);
        // A null host makes the next line throw a NullPointerException, so no open path runs
        // without an InFolderActivity.
        InFolderActivity inFolderActivity = (InFolderActivity) this.host;
        if (inFolderActivity == null) {
            throw null;
        } else if (fileEntry.type == FileType.IMAGE) {
            // Only image entries, in host order, go to the preview. Example: host items [video A,
            // image B, image C], tapping C gives paths [B, C] and startIndex 1.
            ArrayList<String> imagePaths = new ArrayList<>();
            for (FileEntry entry : inFolderActivity.items) {
                if (entry.type == FileType.IMAGE) {
                    imagePaths.add(entry.path);
                }
            }
            // Linear search for the tapped path. If it is not found, the preview starts at index
            // 0.
            int index = 0;
            while (true) {
                if (index >= imagePaths.size()) {
                    startIndex = 0;
                    break;
                } else if (fileEntry.path.equals(imagePaths.get(index))) {
                    startIndex = index;
                    break;
                } else {
                    index++;
                }
            }
            Intent intent = new Intent(inFolderActivity, ImagePreviewActivity.class);
            intent.putExtra("CurrentPosition", startIndex);
            intent.putStringArrayListExtra("arrayString", imagePaths);
            // The preview is started for a result under request code 443, which the activity
            // handles.
            inFolderActivity.startActivityForResult(intent, 443);
        } else if (fileEntry.type == FileType.AUDIO) {
            // Each record pairs the entry name (key) with its path (value). The dialog
            // receives only audio entries, in folder order.
            ArrayList<SecretRecord> audioList = new ArrayList<>();
            for (FileEntry entry : inFolderActivity.items) {
                if (entry.type == FileType.AUDIO) {
                    SecretRecord record = new SecretRecord();
                    record.key = entry.name;
                    record.value = entry.path;
                    audioList.add(record);
                }
            }
            // Same lookup as for images, matching the tapped path against each record's value. No
            // match falls back to the first track.
            int index = 0;
            while (true) {
                if (index >= audioList.size()) {
                    startIndex = 0;
                    break;
                } else if (fileEntry.path.equals(audioList.get(index).value)) {
                    startIndex = index;
                    break;
                } else {
                    index++;
                }
            }
            // A new dialog replaces any previous reference on every tap, and it is shown only when
            // it is not already showing.
            inFolderActivity.audioPlayerDialog = new AudioPlayerDialog(inFolderActivity, audioList, startIndex);
            if (!inFolderActivity.audioPlayerDialog.isShowing()) {
                boolean playing = false;
                // If reading mediaPlayer throws, for example because it is still null, the error
                // is only printed, playing stays false, and the dialog is shown.
                try {
                    playing = inFolderActivity.audioPlayerDialog.mediaPlayer.isPlaying();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                if (!playing) {
                    inFolderActivity.audioPlayerDialog.show();
                }
            }
        } else if (fileEntry.type == FileType.VIDEO) {
            // Video entries become serializable name/path pairs, so the whole list can travel in a
            // Bundle.
            ArrayList<SecretEntry> videoList = new ArrayList<>();
            for (FileEntry entry : inFolderActivity.items) {
                if (entry.type == FileType.VIDEO) {
                    SecretEntry secretEntry = new SecretEntry();
                    secretEntry.key = entry.name;
                    secretEntry.value = entry.path;
                    videoList.add(secretEntry);
                }
            }
            // Finds the tapped video's index in that list, falling back to 0, so playback starts
            // at the tapped clip.
            int index = 0;
            while (true) {
                if (index >= videoList.size()) {
                    startIndex = 0;
                    break;
                } else if (fileEntry.path.equals(videoList.get(index).value)) {
                    startIndex = index;
                    break;
                } else {
                    index++;
                }
            }
            // The player receives one "video_info" bundle holding "video_index" and "video_list".
            Intent videoIntent = new Intent(inFolderActivity, VideoPlayerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("video_index", startIndex);
            bundle.putSerializable("video_list", videoList);
            videoIntent.putExtra("video_info", bundle);
            // Started without a result request, unlike the image preview.
            inFolderActivity.startActivity(videoIntent);
        } else {
            // other files are copied out of the vault and opened with an external app
            File sourceFile = fileEntry.file;
            try {
                // Set before the external chooser is launched.
                inFolderActivity.exitOnHome = false;
                // The share directory is cleared before the new copy is written into it.
                VaultFileUtils.clearShareDir();
                String name = sourceFile.getName();
                if (name.contains(".jmv")) {
                    // This uses the last ".jmv", unlike binding, which uses the first: "a.jmv.jmv"
                    // becomes "a.jmv" here.
                    name = name.substring(0, name.lastIndexOf(".jmv"));
                }
                // The copy keeps the stripped name, so the external app sees the file's own
                // extension.
                File file = new File(VaultFileUtils.shareDir.getAbsolutePath() + "/" + name);
                VaultFileUtils.copyFile(sourceFile.getAbsolutePath(), file.getAbsolutePath());
                // Kept with the shared copies, so onActivityResult(102) deletes it on return.
                inFolderActivity.sharedFiles.add(file);
                // Asks the media scanner to index the copy and reports completion to
                // OpenFileScanListener.
                MediaScannerConnection.scanFile(inFolderActivity, new String[]{file.getAbsolutePath()}, null, new OpenFileScanListener(inFolderActivity));
                // The authority is the package name plus ".provider" and must match a FileProvider
                // declared for this app, or getUriForFile throws and the catch shows the toast.
                Uri uri = FileProvider.getUriForFile(inFolderActivity, inFolderActivity.getPackageName() + ".provider", file);
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                // The MIME type is looked up from the vault file's path, not from the copy's.
                viewIntent.setDataAndType(uri, FolderChooser.getMimeType(sourceFile.getAbsolutePath()));
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                viewIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The read and write grants let the chosen app open the content URI without
                // storage permission.
                inFolderActivity.startActivityForResult(Intent.createChooser(viewIntent, "Open with"), 102);
            } catch (Throwable t) {
                // Any failure in copying, building the URI or launching ends here with a toast.
                inFolderActivity.showToast("File can't open");
            }
        }
    }
}
