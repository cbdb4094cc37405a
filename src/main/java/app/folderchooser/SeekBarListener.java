/*
 * Links the dialog player's seek bar to playback: a drag pauses it, each progress change updates
 * savedPosition and the time label, and release resumes from the chosen position.
 */
package app.folderchooser;

import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final AudioPlayerDialog dialog;

    /**
     * Fires for user drags and for programmatic setProgress that changes the progress, so
     * savedPosition follows the updater.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is in milliseconds because play() sets the maximum to the duration, so it works
        // directly as the seek target.
        this.dialog.savedPosition = progress;
        this.dialog.tvStartTime.setText(this.dialog.formatTime(progress));
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        this.dialog.pause();
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // Starts, seeks to the last progress value and restarts the updater, so this assumes the
        // player is live.
        dialog.mediaPlayer.start();
        dialog.mediaPlayer.seekTo(dialog.savedPosition);
        Glide.with(dialog.context).load(R.drawable.ic_pause_audio).diskCacheStrategy(DiskCacheStrategy.ALL).into(dialog.ivPlayPause);
        dialog.handler.postDelayed(dialog.progressUpdater, 1000);
    }

    public SeekBarListener(AudioPlayerDialog audioPlayerDialog) {
        this.dialog = audioPlayerDialog;
    }
}
