package app.gallery.handlers;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.DocGallery;

import java.io.File;

/**
 * Click listener for folder entries in HorizontalFolderAdapter.
 * Handles navigation to folder when clicked.
 */
public class FolderClickListener implements View.OnClickListener {

    public final DocGallery.HorizontalFolderAdapter adapter;
    public final int position;

    public FolderClickListener(DocGallery.HorizontalFolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Check if the clicked folder is different from current
        if (!DocGallery.currentDirectory.getAbsolutePath().equalsIgnoreCase(
                adapter.folders.get(position).getAbsolutePath())) {

            // Clear current selection
            adapter.gallery.clearSelection();

            // Update hide layout visibility based on selection count
            int selectedObjects = adapter.gallery.selectedCount;
            if (selectedObjects > 0) {
                adapter.gallery.hiddenLayout.setVisibility(View.GONE);
                adapter.gallery.hideSelectedLayout.setEnabled(true);
            } else {
                adapter.gallery.hiddenLayout.setVisibility(View.VISIBLE);
                adapter.gallery.hideSelectedLayout.setEnabled(false);
            }

            // Get the clicked folder
            File folder = adapter.folders.get(position);

            // Remove folders deeper in the path stack
            for (int i = adapter.folders.size() - 1; i > position; i--) {
                adapter.gallery.pathStack.remove(adapter.folders.get(i));
            }

            // Update adapters
            adapter.gallery.folderAdapter.notifyDataSetChanged();

            // Navigate to the clicked folder
            adapter.gallery.openDirectory(folder);
        }
    }
}
