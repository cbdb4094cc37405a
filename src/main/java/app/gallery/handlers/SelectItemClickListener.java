package app.gallery.handlers;

import android.util.Log;
import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.DocGallery;

/**
 * Click listener for items in FileListAdapter.
 * Opens folders and toggles the selection of files, updating the UI accordingly.
 */
public class SelectItemClickListener implements View.OnClickListener {

    public final DocGallery.FileListAdapter adapter;
    public final int position;

    public SelectItemClickListener(DocGallery.FileListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Check if the item is a folder
        if (adapter.items.get(position).isFolder) {
            DocGallery.openFolder(adapter.gallery, adapter.items.get(position).file);
        } else { // This is a file item
            if (adapter.items.get(position).selected) { // Currently selected
                adapter.items.get(position).selected = false; // Deselect it
                DocGallery activity = adapter.gallery;
                // Both branches clamp the count to the range 0 to items.size(), even if it has
                // drifted from the per-item flags.
                activity.selectedCount -= 1; // Decrement selected count
                if (activity.selectedCount < 0) {
                    activity.selectedCount = 0; // Clamp at 0
                }
            } else { // Not currently selected
                adapter.items.get(position).selected = true; // Select it
                int updatedCount = adapter.gallery.selectedCount + 1; // Increment selected count
                adapter.gallery.selectedCount = updatedCount;
                // items.size() also counts folders, so this bound can sit above the number of
                // selectable files.
                if (updatedCount > adapter.items.size()) { // Clamp at max
                    adapter.gallery.selectedCount = adapter.items.size();
                }
            }

            // Update UI for selected count
            DocGallery activity = adapter.gallery;
            activity.hideText.setText("Hide (" + activity.selectedCount + ")");
            Log.i("TESTING===", activity.selectedCount + " == " + activity.fileCount);

            // Determine visibility and button state based on selection
            int selectedCount = activity.selectedCount;
            // Compared with fileCount rather than items.size(). With 3 files and 2 folders,
            // selecting the third file gives 3 == fileCount and takes this branch.
            if (selectedCount == activity.fileCount) { // All items selected
                activity.hiddenLayout.setVisibility(View.GONE);
                activity.hideSelectedLayout.setEnabled(true);
                activity.allSelected = true;
                activity.invalidateOptionsMenu();
            } else if (selectedCount <= 0) { // Nothing selected
                activity.hiddenLayout.setVisibility(View.VISIBLE);
                activity.hideSelectedLayout.setEnabled(false);
            } else { // Partial selection
                activity.hiddenLayout.setVisibility(View.GONE);
                activity.hideSelectedLayout.setEnabled(true);
                activity.allSelected = false;
                activity.invalidateOptionsMenu();
            }

            // Refresh adapter to update highlight/selected state
            activity.fileAdapter.notifyDataSetChanged();
        }
    }
}
