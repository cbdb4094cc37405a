package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import app.vault.ui.StorageAccessActivity;

import com.sytetia.FontTextView;
import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class DemoVideoView extends StorageAccessActivity {
    public HashMap _$_findViewCache;
    public MediaController mMediaController;

    /**
     * Caches view lookups by id. A null result is stored but still counts as a miss, so
     * findViewById runs again on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 1 is Window.FEATURE_NO_TITLE and 1024 is FLAG_FULLSCREEN. Both must be requested before
        // setContentView.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_demo_video_view);
        String stringExtra = getIntent().getStringExtra("path");
        // Without a "path" extra no video loads and mMediaController stays unassigned.
        if (stringExtra != null) {
            this.mMediaController = new MediaController(this);
            ((VideoView) _$_findCachedViewById(R.id.preview_vv)).setVideoPath(stringExtra);
            ((VideoView) _$_findCachedViewById(R.id.preview_vv)).start();
            ((VideoView) _$_findCachedViewById(R.id.preview_vv)).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                // The controller is attached only once the player is prepared. show(0) after 500
                // ms keeps it on screen until it is hidden explicitly.
                @Override
                public final void onPrepared(MediaPlayer mediaPlayer) {
                    ((VideoView) DemoVideoView.this._$_findCachedViewById(R.id.preview_vv)).setMediaController(DemoVideoView.this.getMMediaController());
                    DemoVideoView.this.getMMediaController().setAnchorView((VideoView) DemoVideoView.this._$_findCachedViewById(R.id.preview_vv));
                    ((VideoView) DemoVideoView.this._$_findCachedViewById(R.id.preview_vv)).requestFocus();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            DemoVideoView.this.getMMediaController().show(0);
                        }
                    }, 500L);
                }
            });
        }
        ((FontTextView) _$_findCachedViewById(R.id.rlbbtm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DemoVideoView.this.finish();
            }
        });
    }

    /**
     * Throws if read before onCreate assigned the controller, which happens whenever the "path"
     * extra was missing.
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
