/*
 * Shows a dialog that plays a list of secret records one at a time with MediaPlayer, using each
 * record's value as the data source and its key as the title. play() builds a new player for
 * trackIndex and resumes from savedPosition. Next, previous and track completion release the
 * current player, move the index with wrap-around, zero savedPosition and call play() again.
 * progressUpdater reposts itself every second to mirror the position in the start label and seek
 * bar, and SeekBarListener writes seek bar changes back into savedPosition.
 */
package app.folderchooser;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.model.data.SecretRecord;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import com.brilalor.musicplayervault.galleryvault.secretvault.Utils.MyApplication;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import android.view.WindowManager;

public class AudioPlayerDialog extends AlertDialog implements View.OnClickListener, MediaPlayer.OnCompletionListener {
    public Handler handler = new Handler();
    public ImageView ivNext;
    public ImageView ivPlayPause;
    public ImageView ivPrevious;
    public MediaPlayer mediaPlayer;
    /**
     * Position in milliseconds that play() and resume seek to; set on pause and by SeekBarListener
     * whenever the seek bar progress changes.
     */
    public int savedPosition;
    public SeekBar sbPlayer;
    public TextView tvEndTime;
    public TextView tvStartTime;
    public TextView tvTitle;
    /**
     * Index into tracks of the record playing; next and completion wrap from past the end to 0,
     * and previous wraps from 0 to the last index.
     */
    public int trackIndex;
    public ArrayList<SecretRecord> tracks;
    public Context context;

    /**
     * Runs once a second: copies the current position into the label and seek bar, then schedules
     * itself again, so it keeps running until removeCallbacks stops it.
     */
    public Runnable progressUpdater = new Runnable() {
        public void run() {
            if (mediaPlayer != null) {
                tvStartTime.setText(formatTime(mediaPlayer.getCurrentPosition()));
                sbPlayer.setProgress(mediaPlayer.getCurrentPosition());
            }
            handler.postDelayed(progressUpdater, 1000);
        }
    };

    public AudioPlayerDialog(Context context, ArrayList<SecretRecord> tracks, int trackIndex) {
        super(context);
        this.tracks = tracks;
        this.context = context;
        this.trackIndex = trackIndex;
    }

    /**
     * Formats milliseconds as HH:MM:SS from one hour up and as MM:SS below that. Example:
     * 3,725,000 ms gives 1 h, 62 − 60 = 2 min and 3,725 − 3,720 = 5 s, so "01:02:05"; 125,000 ms
     * gives 2 min and 125 − 120 = 5 s, so "02:05".
     */
    public final String formatTime(long millis) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(hours);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));
        if (TimeUnit.MILLISECONDS.toHours(millis) > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        long totalMinutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        return String.format("%02d:%02d", totalMinutes, TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(totalMinutes));
    }

    /**
     * The player calls this at track end; it frees the finished player before the next one is
     * built.
     */
    public void onCompletion(MediaPlayer mediaPlayer) {
        release();
        this.trackIndex++;
        if (this.trackIndex >= this.tracks.size()) {
            this.trackIndex = 0;
        }
        // savedPosition is reset here, as setProgress(0) resets it through SeekBarListener only
        // when the progress changes, so play() starts the next track from the beginning.
        this.savedPosition = 0;
        this.sbPlayer.setProgress(0);
        play();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivNext:
                release();
                this.trackIndex++;
                if (this.trackIndex >= this.tracks.size()) {
                    this.trackIndex = 0;
                }
                this.savedPosition = 0;
                this.sbPlayer.setProgress(0);
                play();
                break;
            case R.id.ivPlayPause:
                DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.ALL;
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        this.mediaPlayer.pause();
                        // The position is saved before the icon changes, so a later start can seek
                        // back to it.
                        this.savedPosition = this.mediaPlayer.getCurrentPosition();
                        Glide.with(this.context).load(R.drawable.ic_play_audio).diskCacheStrategy(diskCacheStrategy).into(this.ivPlayPause);
                        handler.removeCallbacks(progressUpdater);
                    } else {
                        // Starts first and then seeks to savedPosition, which may differ from the
                        // paused position if the seek bar moved in the meantime.
                        this.mediaPlayer.start();
                        this.mediaPlayer.seekTo(this.savedPosition);
                        Glide.with(this.context).load(R.drawable.ic_pause_audio).diskCacheStrategy(diskCacheStrategy).into(this.ivPlayPause);
                        handler.postDelayed(progressUpdater, 1000);
                    }
                    break;
                }
                break;
            case R.id.ivPrevious:
                release();
                this.trackIndex--;
                // Stepping back from the first record gives -1, which wraps to the last index.
                if (this.trackIndex == -1) {
                    this.trackIndex = this.tracks.size() - 1;
                }
                this.savedPosition = 0;
                this.sbPlayer.setProgress(0);
                play();
                break;
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Transparent window background so only the layout's own shape shows; clearing the two
        // flags lets the dialog window take focus and use the input method.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.player_dialog);
        // Back presses and outside taps do not close the dialog; the close button is the way out,
        // and it stops playback first.
        setCancelable(false);
        this.tvTitle = findViewById(R.id.tvSongName);
        this.tvTitle.setSelected(true);
        this.tvStartTime = findViewById(R.id.tvStartTime);
        this.tvEndTime = findViewById(R.id.tvEndTime);
        this.sbPlayer = findViewById(R.id.sbPlayer);
        this.ivPlayPause = findViewById(R.id.ivPlayPause);
        this.ivPrevious = findViewById(R.id.ivPrevious);
        this.ivNext = findViewById(R.id.ivNext);
        // The first track starts only after all views are found, because play() writes to the
        // title, end time, seek bar and play icon.
        play();
        this.ivPlayPause.setOnClickListener(this);
        this.ivPrevious.setOnClickListener(this);
        this.ivNext.setOnClickListener(this);
        this.sbPlayer.setOnSeekBarChangeListener(new SeekBarListener(this));
        findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops and frees the player and removes the updater before dismissing, so neither
                // keeps running after the dialog closes.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                try {
                    handler.removeCallbacks(progressUpdater);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
    }

    /**
     * Creates a new MediaPlayer on each call, loads and starts the current record, seeks to
     * savedPosition, then sets the end label and seek bar maximum to the duration in milliseconds.
     * Any failure, including an index outside tracks, ends in a toast and a printed stack trace
     * instead of an exception.
     */
    public final void play() {
        this.mediaPlayer = new MediaPlayer();
        try {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
                dismiss();
                return;
            }
            this.mediaPlayer.setDataSource(this.tracks.get(this.trackIndex).value);
            this.mediaPlayer.prepare();
            this.mediaPlayer.start();
            this.mediaPlayer.setOnCompletionListener(this);
            this.mediaPlayer.seekTo(this.savedPosition);
            this.tvEndTime.setText(formatTime(this.mediaPlayer.getDuration()));
            this.sbPlayer.setMax(this.mediaPlayer.getDuration());
            Glide.with(this.context).load(R.drawable.ic_pause_audio).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.ivPlayPause);
            // Removing before posting keeps a single updater in the queue even when one was
            // already scheduled.
            this.handler.removeCallbacks(this.progressUpdater);
            this.handler.postDelayed(this.progressUpdater, 1000);
            this.tvTitle.setText(this.tracks.get(this.trackIndex).key);
        } catch (Throwable e) {
            MyApplication.showToast("audio might be currepted");
            e.printStackTrace();
        }
    }

    /**
     * Acts only on a playing player; an exception from the player is printed and ignored.
     * SeekBarListener calls this when a drag starts.
     */
    public void pause() {
        try {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
                this.savedPosition = this.mediaPlayer.getCurrentPosition();
                Glide.with(this.context).load(R.drawable.ic_play_audio).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.ivPlayPause);
                this.handler.removeCallbacks(this.progressUpdater);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field still refers to the released player afterwards; each caller here follows this with
     * play(), which assigns a new one.
     */
    public void release() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
        }
        try {
            this.handler.removeCallbacks(this.progressUpdater);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
