/*
 * Pauses playback when audio focus is lost for a while or for good, marking the pause in
 * pausedByFocusLoss. When focus comes back it resumes only if that flag was set, so a pause chosen
 * by the user is not undone.
 */
package app.player;

import android.media.AudioManager;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.VideoPlayerActivity;

public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    public final VideoController controller;

    public AudioFocusListener(VideoController videoController) {
        controller = videoController;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // When the app may duck, playback is left as it is.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            return;
        }

        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (controller.host.isPlaying()) {
                controller.host.pause();
                controller.pausedByFocusLoss = true;
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            if (controller.pausedByFocusLoss) {
                controller.pausedByFocusLoss = false;
                if (!controller.host.isPlaying()) {
                    // The host must be a VideoPlayerActivity, or this cast throws. Playback
                    // resumes through its mediaPlayer directly, and its paused flag is cleared to
                    // match.
                    VideoPlayerActivity controllerHost = (VideoPlayerActivity) controller.host;

                    if (controllerHost.mediaPlayer != null) {
                        controllerHost.mediaPlayer.start();
                        controllerHost.paused = false;
                    }
                }
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS && controller.host.isPlaying()) {
            controller.host.pause();
            controller.pausedByFocusLoss = true;
        }
    }
}
