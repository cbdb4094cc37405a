/*
 * Plays a list of audio file paths one after another with MediaPlayer, driving a context, views
 * and an error listener that are assigned from outside, since no constructor sets them.
 * startPlayback builds a new player for trackIndex and resumes at savedPosition, pause and resume
 * keep savedPosition and the icon in step, and progressUpdater mirrors the position every second.
 * When a track ends, onCompletion frees the player, wraps to the next path and starts it, and it
 * reports a failure through errorListener and a toast.
 */
package app.folderchooser;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brilalor.musicplayervault.galleryvault.secretvault.MusicPlayerActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import com.brilalor.musicplayervault.galleryvault.secretvault.Utils.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MusicPlayer implements MediaPlayer.OnCompletionListener {
    public Context context;
    public ImageView ivPlayPause;
    public MediaPlayer mediaPlayer;
    public Handler handler = new Handler();
    public MusicPlayerActivity.PlaybackErrorListener errorListener;
    public ArrayList<String> paths;
    public TextView tvEndTime;
    public TextView tvStartTime;
    public TextView tvTitle;
    public int savedPosition;
    public SeekBar sbPlayer;
    public int trackIndex;

    /**
     * Reposts itself every 1000 ms until removeCallbacks runs, and writes the position in
     * milliseconds to the label and seek bar.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                tvStartTime.setText(formatTime(mediaPlayer.getCurrentPosition()));
                sbPlayer.setProgress(mediaPlayer.getCurrentPosition());
            }
            handler.postDelayed(progressUpdater, 1000);
        }
    };

    /**
     * Failures in setDataSource and prepare propagate as IOException, so the caller decides how to
     * report them. The seek bar maximum is the duration in milliseconds, so progress values work
     * directly as seek positions.
     */
    public void startPlayback() throws IOException {
        this.mediaPlayer = new MediaPlayer();
        if (this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            return;
        }
        this.mediaPlayer.setDataSource(this.paths.get(this.trackIndex));
        this.mediaPlayer.prepare();
        this.mediaPlayer.start();
        this.mediaPlayer.setOnCompletionListener(this);
        this.mediaPlayer.seekTo(this.savedPosition);
        this.tvEndTime.setText(formatTime(this.mediaPlayer.getDuration()));
        this.sbPlayer.setMax(this.mediaPlayer.getDuration());
        Glide.with(this.context).load(R.drawable.ic_pause_audio).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.ivPlayPause);
        this.handler.removeCallbacks(this.progressUpdater);
        this.handler.postDelayed(this.progressUpdater, 1000);
        // The title shows the file name without directories: "/music/a.mp3" shows "a.mp3".
        this.tvTitle.setText(new File(this.paths.get(this.trackIndex)).getName());
    }

    /**
     * Does nothing unless the player is playing; exceptions, including one from a null player, are
     * printed and ignored.
     */
    public void pausePlayback() {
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
     * Catches nothing, so it needs a live, prepared player; it starts, seeks back to savedPosition
     * and restarts the updater.
     */
    public void resumePlayback() {
        this.mediaPlayer.start();
        this.mediaPlayer.seekTo(this.savedPosition);
        Glide.with(this.context).load(R.drawable.ic_pause_audio).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.ivPlayPause);
        this.handler.postDelayed(this.progressUpdater, 1000);
    }

    /**
     * Example: 3,725,000 ms gives "01:02:05" and 125,000 ms gives "02:05", with hours shown only
     * from one hour up.
     */
    public String formatTime(long millis) {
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
     * Returns false both when the player is not playing and when the call throws, for example on a
     * null player.
     */
    public boolean isPlaying() {
        try {
            if (this.mediaPlayer.isPlaying()) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public void releasePlayer() {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
            }
            this.handler.removeCallbacks(this.progressUpdater);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances with wrap-around: with three paths, index 2 becomes 3, which is reset to 0.
     */
    public void onCompletion(MediaPlayer mediaPlayer) {
        releasePlayer();
        this.trackIndex++;
        if (this.trackIndex >= this.paths.size()) {
            this.trackIndex = 0;
        }
        // The next track starts from 0, even when the progress already shows 0 and the seek bar
        // listener is not called.
        this.savedPosition = 0;
        this.sbPlayer.setProgress(0);
        try {
            startPlayback();
        } catch (Exception e) {
            // A failure to start the next track goes to the activity's listener and is also shown
            // as a toast.
            this.errorListener.onPlaybackStopped();
            MyApplication.showToast("Audio might currupted");
            e.printStackTrace();
        }
    }
}
