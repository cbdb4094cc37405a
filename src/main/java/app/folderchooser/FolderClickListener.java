/*
 * Handles a tap on a folder-picker row. Row 0 moves up to the parent of FolderChooser.currentPath,
 * and any other row opens the tapped folder. Both paths refresh the shared list and the path label
 * in FolderChooser.
 */
package app.folderchooser;

import android.view.View;

import java.io.File;

public class FolderClickListener implements View.OnClickListener{
    public final FolderChooser.FolderAdapter adapter;
    public final int position;

    public FolderClickListener(FolderChooser.FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The first row goes up to the parent folder
        if (position == 0) {
            File parentFile = new File(FolderChooser.currentPath).getParentFile();
            // The parent is entered only if it exists, can be listed and is not empty. At the
            // filesystem root getParentFile returns null and the tap does nothing.
            if (parentFile != null && parentFile.listFiles() != null && parentFile.listFiles().length > 0) {
                FolderChooser.folderPathView.setText(parentFile.getAbsolutePath());
                FolderChooser.currentPath = parentFile.getAbsolutePath();
                // adapter.items is refilled in place, and the shared adapter is then told to
                // redraw.
                adapter.items.clear();
                adapter.items.addAll(FolderChooser.listSubFolders(parentFile.getAbsolutePath()));
                FolderChooser.adapter.notifyDataSetChanged();
            }
        } else {
            String path = adapter.items.get(position);
            if (adapter.listener != null) {
                FolderChooser.selectedPath = new File(path).getAbsolutePath();
                FolderChooser.folderPathView.setText(path);
                FolderChooser.folderList.clear();
                // listSubFolders also sets currentPath to the opened folder, so the next back-row
                // tap goes to its parent.
                FolderChooser.folderList.addAll(FolderChooser.listSubFolders(path));
                FolderChooser.adapter.notifyDataSetChanged();
                return;
            }
            // A folder-row tap on an adapter with no listener ends in a NullPointerException.
            throw null;
        }
    }
}
