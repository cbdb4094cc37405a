/*
 * Runs when a dialog over the video player is cancelled. If a media player exists and is not
 * playing, the controller's progress display is refreshed. A null player or active playback leaves
 * the display unchanged.
 */
package app.gallery.handlers;

import android.content.DialogInterface;
import android.media.MediaPlayer;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.VideoPlayerActivity;

public class PlaybackCancelListener implements DialogInterface.OnCancelListener {
	public final VideoPlayerActivity activity;

	public PlaybackCancelListener(VideoPlayerActivity videoPlayerActivity) {
		this.activity = videoPlayerActivity;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		MediaPlayer mediaPlayer = activity.mediaPlayer;
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			activity.controller.refreshProgress();
		}
	}
}
