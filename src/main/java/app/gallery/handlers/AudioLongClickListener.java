/*
 * Long-press handler for an audio row that opens the activity's preview dialog and plays the row's
 * file in it. It creates a fresh MediaPlayer, stores it on the dialog, and prepares and starts it
 * synchronously. It then fills in the dialog's duration text, seek bar range, pause icon and
 * title, and schedules the dialog's progress runnable. Any failure shows a toast and closes the
 * dialog.
 */
package app.gallery.handlers;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.AudioGalleryActivity;

import java.io.File;

import app.widget.AudioPreviewDialog;

public class AudioLongClickListener implements View.OnLongClickListener {
    public final AudioGalleryActivity.AudioListAdapter adapter;
    public final int position;

    public AudioLongClickListener(AudioGalleryActivity.AudioListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        AudioGalleryActivity activity = adapter.activity;
        String path = adapter.audioItems.get(position).path;
        activity.audioPreview.show();
        AudioPreviewDialog preview = activity.audioPreview;
        // The player is stored on the dialog, which is also registered below as its completion
        // listener, so the dialog and this handler act on the same instance.
        MediaPlayer player = preview.mediaPlayer = new MediaPlayer();
        try {
            if (player.isPlaying()) {
                preview.mediaPlayer.stop();
                preview.mediaPlayer.release();
            } else {
                preview.mediaPlayer.setDataSource(path);
                // prepare() blocks until the file is ready, so getDuration below returns a real
                // length in milliseconds. That same value becomes the seek bar maximum, which lets
                // the bar position map directly to the playback position.
                preview.mediaPlayer.prepare();
                preview.mediaPlayer.start();
                preview.mediaPlayer.setOnCompletionListener(preview);
                preview.durationView.setText(preview.formatDuration(preview.mediaPlayer.getDuration()));
                preview.seekBar.setMax(preview.mediaPlayer.getDuration());
                Glide.with(preview.context).load(R.drawable.ic_pause_audio).diskCacheStrategy(DiskCacheStrategy.ALL).into(preview.playPauseIcon);
                // The pending update is removed before a new one is posted, so repeated long
                // presses leave at most one progress update queued.
                preview.handler.removeCallbacks(preview.progressRunnable);
                preview.handler.postDelayed(preview.progressRunnable, 1000L);
                preview.titleView.setText(new File(path).getName());
            }
        } catch (Throwable e) {
            Toast.makeText(preview.context, "audio might be currepted", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            preview.dismiss();
        }
        // Returning true marks the long press as consumed.
        return true;
    }
}
