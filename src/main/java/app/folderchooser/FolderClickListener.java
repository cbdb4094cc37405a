package app.folderchooser;

import android.view.View;

import java.io.File;

/**
 * Handles taps on picker rows. position is fixed when the row is bound.
 */
public class FolderClickListener implements View.OnClickListener{
    public final FolderChooser.FolderAdapter adapter;
    public final int position;

    public FolderClickListener(FolderChooser.FolderAdapter folderAdapter, int i) {

        adapter = folderAdapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        int i = position;
        // The first row goes up to the parent folder
        if (i == 0) {
            if (FolderChooser.browsing) {
            }
            File parentFile = new File(FolderChooser.currentPath).getParentFile();
            // Going up happens only when the parent can be listed and is non-empty; otherwise the
            // tap does nothing.
            if (parentFile != null && parentFile.listFiles() != null && parentFile.listFiles().length > 0) {
                FolderChooser.folderPathView.setText(parentFile.getAbsolutePath());
                FolderChooser.currentPath = parentFile.getAbsolutePath();
                // In showFolderPicker, adapter.items and FolderChooser.folderList are the same
                // list, so both branches refresh the same rows.
                adapter.items.clear();
                adapter.items.addAll(FolderChooser.listSubFolders(parentFile.getAbsolutePath()));
                FolderChooser.adapter.notifyDataSetChanged();
            }
        } else {
            FolderChooser.FolderSelectionListener browseFolderListener = adapter.listener;
            String string = adapter.items.get(i);
            if (browseFolderListener != null) {
                FolderChooser.selectedPath = new File(string).getAbsolutePath();
                FolderChooser.folderPathView.setText(string);
                FolderChooser.folderList.clear();
                FolderChooser.folderList.addAll(FolderChooser.listSubFolders(string));
                FolderChooser.adapter.notifyDataSetChanged();
                return;
            }
            // throw null raises a NullPointerException when the adapter has no listener.
            throw null;
        }
    }
}
