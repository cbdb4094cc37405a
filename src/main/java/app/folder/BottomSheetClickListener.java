/*
 * Forwards a tap on one FolderAdapter row to the adapter's listener, which must be a
 * BottomSheetActivity, along with the adapter's recycler and the absolute path of the file at the
 * stored position.
 */
package app.folder;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.BottomSheetActivity;

public class BottomSheetClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final int position;

    public BottomSheetClickListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ((BottomSheetActivity) adapter.listener).onItemClicked(adapter.recycler, adapter.files.get(this.position).getAbsolutePath());
    }
}
