/*
 * Long-press handler on a video tile in VidGalleryActivity that opens DemoVideoView for that item.
 * It passes the video path and its parent folder as extras and expects a result under request code
 * 202. Returning true marks the long press as handled, so no click follows it.
 */
package app.gallery.handlers;

import android.content.Intent;
import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.DemoVideoView;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.VidGalleryActivity;

import java.io.File;

public class VideoLongClickListener implements View.OnLongClickListener {
	public final VidGalleryActivity.VideoAdapter adapter;
	public final int position;

	public VideoLongClickListener(VidGalleryActivity.VideoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View view) {
		VidGalleryActivity activity = adapter.activity;
		// Cleared before launching so leaving for the preview does not close the app.
		activity.exitOnHome = false;
		activity.startActivityForResult(new Intent(adapter.activity, DemoVideoView.class).putExtra("path", adapter.items.get(position).path).putExtra("VideoFolderActivity", new File(adapter.items.get(position).path).getParentFile().getAbsolutePath()), 202);
		return true;
	}
}
