package app.gallery.handlers;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.AudioGalleryActivity;

/**
 * Click listener for selecting audio items in AudioListAdapter.
 * Handles selection state and updates the selection count accordingly.
 */
public class SelectionClickListener implements View.OnClickListener {

    public final AudioGalleryActivity.AudioListAdapter adapter;
    public final int position;

    public SelectionClickListener(AudioGalleryActivity.AudioListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Toggles one item. The count stays within 0 to audioItems.size() even if it drifts from
        // the flags. At 0, deselecting leaves 0.
        if (adapter.audioItems.get(position).selected) { // Currently selected
            adapter.audioItems.get(position).selected = false; // Deselect it
            AudioGalleryActivity activity = adapter.activity;
            activity.selectedCount -= 1; // Decrement selected count
            if (activity.selectedCount < 0) {
                activity.selectedCount = 0; // Clamp at 0
            }
        } else { // Not currently selected
            adapter.audioItems.get(position).selected = true; // Select it
            int updatedCount = adapter.activity.selectedCount + 1; // Increment selected count
            adapter.activity.selectedCount = updatedCount;
            if (updatedCount > adapter.audioItems.size()) { // Clamp at max
                adapter.activity.selectedCount = adapter.audioItems.size();
            }
        }

        // Update UI to reflect selection
        AudioGalleryActivity activity = adapter.activity;
        // updateSelection gets the clamped count after the toggle. Only this row is refreshed
        // below, not the whole list.
        activity.updateSelection(activity.selectedCount);

        // Refresh this individual item
        adapter.notifyItemChanged(position);
    }
}
