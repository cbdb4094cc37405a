package app.gallery.handlers;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.AudioGalleryActivity;

/**
 * Click listener for selecting audio items in AudioListAdapter.
 * Handles selection state and updates the selection count accordingly.
 */
public class SelectionClickListener implements View.OnClickListener {

    public final AudioGalleryActivity.AudioListAdapter holder;
    public final int position;

    public SelectionClickListener(AudioGalleryActivity.AudioListAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Toggles one item. The count stays within 0 to audioItems.size() even if it drifts from
        // the flags. At 0, deselecting leaves 0.
        if (holder.audioItems.get(position).selected) { // Currently selected
            holder.audioItems.get(position).selected = false; // Deselect it
            AudioGalleryActivity activity = holder.activity;
            activity.selectedCount -= 1; // Decrement selected count
            if (activity.selectedCount < 0) {
                activity.selectedCount = 0; // Clamp at 0
            }
        } else { // Not currently selected
            holder.audioItems.get(position).selected = true; // Select it
            int updatedCount = holder.activity.selectedCount + 1; // Increment selected count
            holder.activity.selectedCount = updatedCount;
            if (updatedCount > holder.audioItems.size()) { // Clamp at max
                holder.activity.selectedCount = holder.audioItems.size();
            }
        }

        // Update UI to reflect selection
        AudioGalleryActivity activity = holder.activity;
        // updateSelection gets the clamped count after the toggle. Only this row is refreshed
        // below, not the whole list.
        activity.updateSelection(activity.selectedCount);

        // Refresh this individual item
        holder.notifyItemChanged(position);
    }
}
