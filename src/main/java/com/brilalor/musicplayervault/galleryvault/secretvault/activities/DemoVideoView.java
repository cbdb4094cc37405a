/*
 * Plays the video named by the intent's "path" extra full screen, attaching playback controls once
 * the player is prepared, and closes on a tap of the bottom text view or on back. Views are looked
 * up through a per-activity id cache. The MediaController sits in a field whose getter throws if
 * it was never assigned.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import app.vault.ui.StorageAccessActivity;

import com.sytetia.FontTextView;
import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class DemoVideoView extends StorageAccessActivity {
    public HashMap viewCache;
    public MediaController mMediaController;

    /**
     * Returns the view for id, calling findViewById only on the first request per id. A null
     * result is cached as well, but because null reads as a miss it is looked up again on every
     * call.
     */
    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), found);
        return found;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_demo_video_view);
        String videoPath = getIntent().getStringExtra("path");
        // With no path extra nothing plays and mMediaController stays unassigned; only the close
        // listener below is attached.
        if (videoPath != null) {
            this.mMediaController = new MediaController(this);
            ((VideoView) getViewById(R.id.preview_vv)).setVideoPath(videoPath);
            ((VideoView) getViewById(R.id.preview_vv)).start();
            ((VideoView) getViewById(R.id.preview_vv)).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public final void onPrepared(MediaPlayer mediaPlayer) {
                    ((VideoView) DemoVideoView.this.getViewById(R.id.preview_vv)).setMediaController(DemoVideoView.this.getMMediaController());
                    // Controls are attached inside onPrepared, once the player is ready, and are
                    // anchored to the VideoView itself.
                    DemoVideoView.this.getMMediaController().setAnchorView((VideoView) DemoVideoView.this.getViewById(R.id.preview_vv));
                    ((VideoView) DemoVideoView.this.getViewById(R.id.preview_vv)).requestFocus();
                    // show(0) keeps the controls on screen until they are hidden; it runs half a
                    // second after preparation.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            DemoVideoView.this.getMMediaController().show(0);
                        }
                    }, 500L);
                }
            });
        }
        ((FontTextView) getViewById(R.id.rlbbtm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DemoVideoView.this.finish();
            }
        });
    }

    /**
     * Throws through the Kotlin runtime if read before onCreate assigned a controller. Assignment
     * happens only when a path extra exists, and the callers in this class run only inside that
     * branch.
     */
    public final MediaController getMMediaController() {
        MediaController mediaController = this.mMediaController;
        if (mediaController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMediaController");
        }
        return mediaController;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
