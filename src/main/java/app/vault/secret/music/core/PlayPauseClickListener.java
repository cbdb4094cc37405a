/*
 * Toggles the activity's player from a bar button. The player is looked up on each click, so the
 * button always acts on the current one.
 */
package app.vault.secret.music.core;

import android.view.View;

import app.folderchooser.MusicPlayer;

import com.brilalor.musicplayervault.galleryvault.secretvault.MusicPlayerActivity;

/**
 * Play/pause on the player bar: pauses a playing track, else resumes it.
 */
public class PlayPauseClickListener implements View.OnClickListener {
    public final MusicPlayerActivity activity;

    public PlayPauseClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MusicPlayer player = this.activity.getPlayer();
        if (player.isPlaying()) {
            player.pausePlayback();
            return;
        }
        // A failed resume is only logged. The click then changes nothing, and no error reaches the
        // user.
        try {
            player.resumePlayback();
        } catch (Exception e) {
            // A released player has nothing to resume.
            e.printStackTrace();
        }
    }
}
