/*
 * Handles a choice in the track dialog of VideoPlayerActivity. The which index picks an entry in
 * activity.tracks, and that entry's index is passed to selectTrack. If the controller has a host,
 * it then seeks 800 ms ahead and refreshes the progress and time label. Finally it closes the
 * dialog.
 */
package app.gallery.handlers;

import android.content.DialogInterface;
import android.widget.TextView;

import app.player.VideoController;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.VideoPlayerActivity;

public class SeekDialogListener implements DialogInterface.OnClickListener {
	public final VideoPlayerActivity activity;

	public SeekDialogListener(VideoPlayerActivity videoPlayerActivity) {
		this.activity = videoPlayerActivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		activity.mediaPlayer.selectTrack(activity.tracks.get(which).index);
		VideoController controller = activity.controller;
		VideoController.ControllerHost host = controller.host;
		if (host != null) {
			controller.seeking = true;
			// Nudge playback forward so the newly selected track takes effect
			int currentPosition = (int) (host.getCurrentPosition() + 800L);
			host.seekTo(currentPosition);
			controller.refreshProgress();
			TextView textView = controller.timeLabel;
			if (textView != null) {
				textView.setText(controller.formatTime(currentPosition));
			}
		}
		// This runs with or without a host, so the dialog closes after any choice.
		activity.trackDialog.dismiss();
	}
}
