/*
 * Toggles the video player's controls on a click, using the controller held by
 * VideoPlayerActivity. When the controller reports them hidden it calls showControls; otherwise it
 * makes the controls view visible and schedules its own hide.
 */
package app.gallery.handlers;

import android.os.Handler;
import android.view.View;

import app.player.VideoController;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.VideoPlayerActivity;

public class ControlsToggleListener implements View.OnClickListener {
	public final VideoPlayerActivity activity;

	public ControlsToggleListener(VideoPlayerActivity videoPlayerActivity) {
		this.activity = videoPlayerActivity;
	}

	@Override
	public void onClick(View view) {
		VideoController controller = activity.controller;
		if (!controller.controlsShown) {
			controller.showControls();
			return;
		}
		// Show the controls view briefly, then hide it again
		controller.controlsView.setVisibility(View.VISIBLE);
		// A Handler built with no arguments uses the looper of the calling thread, which is the UI
		// thread for a click, so the hide runs there after 5000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				activity.controller.controlsView.setVisibility(View.INVISIBLE);
			}
		}, 5000L);
	}
}
