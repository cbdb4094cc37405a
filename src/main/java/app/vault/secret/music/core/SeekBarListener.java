/*
 * Connects the player bar's seekbar to the activity's player. Each progress change is stored on
 * the player and shown as elapsed time, and a drag is wrapped in a pause and a resume.
 */
package app.vault.secret.music.core;

import android.widget.SeekBar;

import app.folderchooser.MusicPlayer;

import com.brilalor.musicplayervault.galleryvault.secretvault.MusicPlayerActivity;

/**
 * The player bar's seekbar: follows the position, pauses while dragged, seeks on release.
 */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MusicPlayerActivity activity;

    public SeekBarListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MusicPlayer player = this.activity.getPlayer();
        player.savedPosition = progress;
        player.tvStartTime.setText(player.formatTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.activity.getPlayer().pausePlayback();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.activity.getPlayer().resumePlayback();
    }
}
