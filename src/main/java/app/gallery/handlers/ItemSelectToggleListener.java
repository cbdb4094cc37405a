/*
 * Flips the selection of one video tile in VidGalleryActivity and keeps the activity's
 * selectedCount in step. The count is clamped to the range 0 to items.size() and passed to
 * updateSelectionUi, and then only the clicked row is redrawn.
 */
package app.gallery.handlers;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.VidGalleryActivity;

public class ItemSelectToggleListener implements View.OnClickListener {
	public final VidGalleryActivity.VideoAdapter adapter;
	public final int position;

	public ItemSelectToggleListener(VidGalleryActivity.VideoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (adapter.items.get(position).selected) {
			adapter.items.get(position).selected = false;
			adapter.activity.selectedCount--;
			// The clamps keep the count in range even if it disagrees with the flags. With 10
			// items, a count of 10 cannot rise to 11, and a count of 0 cannot drop to -1.
			if (adapter.activity.selectedCount < 0) {
				adapter.activity.selectedCount = 0;
			}
		} else {
			adapter.items.get(position).selected = true;
			adapter.activity.selectedCount++;
			if (adapter.activity.selectedCount > adapter.items.size()) {
				adapter.activity.selectedCount = adapter.items.size();
			}
		}
		adapter.activity.updateSelectionUi(adapter.activity.selectedCount);
		adapter.notifyItemChanged(position);
	}
}
