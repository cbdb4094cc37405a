package app.gallery.handlers;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.DocGallery;

import java.io.File;

/**
 * Click listener for folder entries in HorizontalFolderAdapter.
 * Handles navigation to folder when clicked.
 */
public class FolderClickListener implements View.OnClickListener {

    public final DocGallery.HorizontalFolderAdapter holder;
    public final int position;

    public FolderClickListener(DocGallery.HorizontalFolderAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Check if the clicked folder is different from current
        if (!DocGallery.currentDirectory.getAbsolutePath().equalsIgnoreCase(
                holder.folders.get(position).getAbsolutePath())) {

            // Clear current selection
            holder.gallery.clearSelection();

            // Update hide layout visibility based on selection count
            int selectedObjects = holder.gallery.selectedCount;
            if (selectedObjects > 0) {
                holder.gallery.hiddenLayout.setVisibility(View.GONE);
                holder.gallery.hideSelectedLayout.setEnabled(true);
            } else {
                holder.gallery.hiddenLayout.setVisibility(View.VISIBLE);
                holder.gallery.hideSelectedLayout.setEnabled(false);
            }

            // Get the clicked folder
            File folder = holder.folders.get(position);

            // Remove folders deeper in the path stack
            for (int i = holder.folders.size() - 1; i > position; i--) {
                holder.gallery.pathStack.remove(holder.folders.get(i));
            }

            // Update adapters
            holder.gallery.folderAdapter.notifyDataSetChanged();

            // Navigate to the clicked folder
            holder.gallery.openDirectory(folder);
        }
    }
}
