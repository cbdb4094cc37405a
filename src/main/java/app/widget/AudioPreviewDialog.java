/*
 * A preview dialog around a MediaPlayer that is assigned to mediaPlayer from outside this class. A
 * handler loop pushes the player's position into the seekbar once a second, and the seekbar
 * listener turns each change into the elapsed-time label and, for drags, a seek. The play button
 * starts and stops playback and the loop together. Completion and dismiss both cancel the loop, so
 * it does not keep polling a released player.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import java.util.concurrent.TimeUnit;

/**
 * The audio picker's preview: plays one file (started by AudioLongClickListener) with its title,
 * duration, seekbar, play/pause and close. Dismissing it stops and releases the player.
 */
public class AudioPreviewDialog extends Dialog implements MediaPlayer.OnCompletionListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public Context context;
    public MediaPlayer mediaPlayer;
    public TextView titleView;
    public TextView durationView;
    public TextView positionView;
    public SeekBar seekBar;
    public ImageView playPauseIcon;
    public Handler handler = new Handler();

    // Moves the seekbar and the position text every second while playing.
    public Runnable progressRunnable = new Runnable() {
        public void run() {
            // Setting the progress here fires onProgressChanged with fromUser false, which
            // refreshes the time label without seeking.
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            // The runnable reposts itself, so the loop keeps going until removeCallbacks is
            // called.
            handler.postDelayed(progressRunnable, 1000);
        }
    };

    public AudioPreviewDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.player_dialog);
        titleView = findViewById(R.id.tvSongName);
        titleView.setSelected(true);
        positionView = findViewById(R.id.tvStartTime);
        durationView = findViewById(R.id.tvEndTime);
        seekBar = findViewById(R.id.sbPlayer);
        playPauseIcon = findViewById(R.id.ivPlayPause);
        // One file only: no previous or next.
        findViewById(R.id.ivPrevious).setVisibility(View.GONE);
        findViewById(R.id.ivNext).setVisibility(View.GONE);
        playPauseIcon.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.tvClose).setOnClickListener(this);
    }

    // mm:ss, or hh:mm:ss from one hour on.
    public String formatDuration(int millis) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }

    // Play/pause toggles the player; close dismisses.
    @Override
    public void onClick(View view) {
        // Any view other than close is treated as the play/pause icon, since those are the only
        // two click targets wired to this handler.
        if (view.getId() == R.id.tvClose) {
            dismiss();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playPauseIcon.setImageResource(R.drawable.ic_play_audio);
            handler.removeCallbacks(progressRunnable);
        } else {
            mediaPlayer.start();
            playPauseIcon.setImageResource(R.drawable.ic_pause_audio);
            // The first update comes one second later, matching the loop's own period.
            handler.postDelayed(progressRunnable, 1000);
        }
    }

    // At the end the preview goes back to the start, ready to play again.
    @Override
    public void onCompletion(MediaPlayer player) {
        // Stopping the loop first keeps the seekbar at 0 instead of letting the next tick push it
        // back to the final position.
        handler.removeCallbacks(progressRunnable);
        seekBar.setProgress(0);
        playPauseIcon.setImageResource(R.drawable.ic_play_audio);
    }

    // A drag seeks; every change shows the position.
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            mediaPlayer.seekTo(progress);
        }
        positionView.setText(formatDuration(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    // Stops the updater and releases the player before closing.
    @Override
    public void dismiss() {
        handler.removeCallbacks(progressRunnable);
        // The null check makes a second dismiss, or one made before a player was assigned, skip
        // the release.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.dismiss();
    }
}
