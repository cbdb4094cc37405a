package app.folder;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.BottomSheetActivity;

/**
 * Sends a tap on a folder thumbnail to the adapter's listener, cast to BottomSheetActivity,
 * passing the row's overflow view from the given holder and the absolute path of the file at the
 * position captured when the listener was created.
 */
public class ThumbClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final FolderAdapter.FolderViewHolder holder;
    public final int position;

    public ThumbClickListener(FolderAdapter adapter, FolderAdapter.FolderViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ((BottomSheetActivity) adapter.listener).onItemClicked(this.holder.overflow, adapter.files.get(this.position).getAbsolutePath());
    }
}
