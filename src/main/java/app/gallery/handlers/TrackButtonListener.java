/*
 * Click handler for the video player's audio-track button. It reads
 * VideoPlayerActivity.trackDialog at click time, so a dialog created after the listener was
 * attached is still found.
 */
package app.gallery.handlers;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.VideoPlayerActivity;

/**
 * Opens the player's audio track dialog; there is none when the video did not play.
 */
public class TrackButtonListener implements View.OnClickListener {
	public final VideoPlayerActivity activity;

	public TrackButtonListener(VideoPlayerActivity videoPlayerActivity) {
		this.activity = videoPlayerActivity;
	}

	@Override
	public void onClick(View view) {
		if (activity.trackDialog != null) {
			activity.trackDialog.show();
		}
	}
}
