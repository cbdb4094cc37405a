package app.folderchooser;

import android.widget.SeekBar;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final AudioPlayerDialog dialog;

    /**
     * Fires for user drags and for programmatic setProgress, so savedPosition follows the updater
     * and drops to 0 on a track change.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.dialog.savedPosition = progress;
        this.dialog.tvStartTime.setText(this.dialog.formatTime((long) progress));
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        this.dialog.pause();
    }

    /**
     * Assumes mediaPlayer is non-null, and restarts before seeking to the dragged position.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        AudioPlayerDialog dialog = this.dialog;
        dialog.mediaPlayer.start();
        dialog.mediaPlayer.seekTo(dialog.savedPosition);
        c.c.a.b_2 request = c.c.a.e.e(dialog.context).c(R.drawable.ic_pause_audio);
        request.u = c.c.a.m.i.b_2.ALL;
        request.j(dialog.ivPlayPause);
        dialog.handler.postDelayed(dialog.progressUpdater, 1000);
    }

    public SeekBarListener(AudioPlayerDialog audioPlayerDialog) {
        this.dialog = audioPlayerDialog;
    }
}
