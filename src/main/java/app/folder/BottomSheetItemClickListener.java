/*
 * Handles a row click in FolderAdapter by casting the adapter's listener to BottomSheetActivity
 * and calling onItemClicked with the adapter's recycler and the absolute path of files[position],
 * an index fixed when the listener is built.
 */
package app.folder;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.BottomSheetActivity;

public class BottomSheetItemClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final int position;

    public BottomSheetItemClickListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ((BottomSheetActivity) adapter.listener).onItemClicked(adapter.recycler, adapter.files.get(this.position).getAbsolutePath());
    }
}
