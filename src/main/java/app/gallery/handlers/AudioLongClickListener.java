package app.gallery.handlers;

import android.media.MediaPlayer;
import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.AudioGalleryActivity;

import java.io.File;

import app.widget.FileHelper;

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
        FileHelper preview = activity.audioPreview;
        MediaPlayer player = preview.mediaPlayer = new MediaPlayer();
        try {
            if (player.isPlaying()) {
                preview.mediaPlayer.stop();
                preview.mediaPlayer.release();
            } else {
                preview.mediaPlayer.setDataSource(path);
                preview.mediaPlayer.prepare();
                preview.mediaPlayer.start();
                preview.mediaPlayer.setOnCompletionListener(preview);
                preview.durationView.setText(preview.formatDuration(preview.mediaPlayer.getDuration()));
                preview.seekBar.setMax(preview.mediaPlayer.getDuration());
                c.c.a.b_2 request = c.c.a.e.e(preview.context).c(R.drawable.ic_pause_audio);
                request.u = c.c.a.m.i.b_2.ALL;
                request.j(preview.playPauseIcon);
                preview.handler.removeCallbacks(preview.progressRunnable);
                preview.handler.postDelayed(preview.progressRunnable, 1000L);
                preview.titleView.setText(new File(path).getName());
            }
        } catch (Throwable e) {
            b.v.t.w0(preview.context, "audio might be currepted");
            e.printStackTrace();
            preview.dismiss();
        }
        return true;
    }
}
