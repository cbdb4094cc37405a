package app.folder;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.BottomSheetActivity;

/**
 * Handles a long press on a folder thumbnail the same way as a tap: it sends the holder's overflow
 * view and the file's absolute path to the BottomSheetActivity listener. It returns true to
 * consume the press, so no ordinary click fires after it.
 */
public class ThumbLongClickListener implements View.OnLongClickListener {
    public final FolderAdapter adapter;
    public final FolderAdapter.FolderViewHolder holder;
    public final int position;

    public ThumbLongClickListener(FolderAdapter adapter, FolderAdapter.FolderViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        ((BottomSheetActivity) adapter.listener).onItemClicked(this.holder.overflow, adapter.files.get(this.position).getAbsolutePath());
        return true;
    }
}
