/*
 * A fullscreen video screen that owns a MediaPlayer and drives it through VideoController, which
 * controls playback via the ControllerHost methods. onCreate reads the entries and the start
 * index, builds the controller, then calls play. play prepares the file synchronously, starts it,
 * gathers the audio tracks into a chooser dialog and takes audio focus. The picture is attached
 * separately, when the surface callback fires.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.TextView;

import app.gallery.handlers.ControlsToggleListener;
import app.gallery.handlers.PlaybackCancelListener;
import app.gallery.handlers.SeekDialogListener;
import app.gallery.handlers.TrackButtonListener;
import app.model.data.SecretEntry;
import app.player.AudioFocusListener;
import app.player.AudioTrackEntry;
import app.player.VideoController;
import app.vault.ui.StorageAccessActivity;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import java.util.ArrayList;

/**
 * Plays a vault video fullscreen: the "video_info" bundle gives the folder's videos
 * ("video_list", key = name, value = vault file) and the one to play ("video_index").
 */
public class VideoPlayerActivity extends StorageAccessActivity implements VideoController.ControllerHost, SurfaceHolder.Callback {
    public MediaPlayer mediaPlayer;
    public boolean paused;
    public VideoController controller;
    public ArrayList<SecretEntry> videoList;
    public int videoIndex;
    public SurfaceView surfaceView;
    public TextView titleView;
    // The video's audio tracks: index = the player's track index, path = the row label.
    public ArrayList<AudioTrackEntry> tracks = new ArrayList<>();
    public AlertDialog trackDialog;
    public AudioManager audioManager;
    public AudioFocusListener audioFocusListener;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);
        Bundle videoInfo = getIntent().getBundleExtra("video_info");
        videoIndex = videoInfo.getInt("video_index");
        // The list arrives through Serializable, so the cast is unchecked. Each entry must be a
        // SecretEntry whose key is the title and whose value is the file path.
        videoList = (ArrayList<SecretEntry>) videoInfo.getSerializable("video_list");
        titleView = findViewById(R.id.tvVideoTitle);
        surfaceView = findViewById(R.id.svVideo);
        surfaceView.getHolder().addCallback(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The controller has to exist before play runs, because play hands it to the focus
        // listener and shows its controls.
        controller = new VideoController(this, this, surfaceView);
        controller.controlsView.setOnClickListener(new ControlsToggleListener(this));
        findViewById(R.id.ivAudioTrack).setOnClickListener(new TrackButtonListener(this));
        play();
    }

    /**
     * Plays the entry at videoIndex, lists its audio tracks in trackDialog and takes the audio
     * focus. A video that does not play closes the screen with a message.
     */
    public void play() {
        // A new player is created on each call, and prepare below blocks until the file is ready.
        mediaPlayer = new MediaPlayer();
        try {
            SecretEntry entry = videoList.get(videoIndex);
            mediaPlayer.setDataSource(entry.value);
            mediaPlayer.prepare();
            mediaPlayer.start();
            paused = false;
            titleView.setText(entry.key);
            tracks.clear();
            MediaPlayer.TrackInfo[] trackInfo = mediaPlayer.getTrackInfo();
            // i counts every track, so index keeps the player's own numbering, while the label
            // numbers only the audio tracks. For example, tracks video, audio "eng", audio "fra"
            // give index 1 "Track 1 (eng)" and index 2 "Track 2 (fra)".
            for (int i = 0; i < trackInfo.length; i++) {
                if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    AudioTrackEntry track = new AudioTrackEntry();
                    track.index = i;
                    track.label = "Track " + (tracks.size() + 1) + " (" + trackInfo[i].getLanguage() + ")";
                    tracks.add(track);
                }
            }
            String[] labels = new String[tracks.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = tracks.get(i).label;
            }
            // Rows appear in the same order as tracks, so row n corresponds to tracks.get(n).
            trackDialog = new AlertDialog.Builder(this).setTitle("Audio track")
                    .setItems(labels, new SeekDialogListener(this))
                    .setOnCancelListener(new PlaybackCancelListener(this)).create();
            audioFocusListener = new AudioFocusListener(controller);
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            controller.showControls();
        } catch (Throwable e) {
            showToast("video might be corrupted");
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        // pause, start, getCurrentPosition, seekTo and getDuration expect a live player, so the
        // controller must not call them after onDestroy.
        mediaPlayer.pause();
        paused = true;
    }

    @Override
    public void start() {
        mediaPlayer.start();
        paused = false;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    // The picture goes to the surface once it exists.
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // play runs in onCreate, before the surface exists, so this is where the player first gets
        // its display; without it the audio plays with no picture.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    // Leaving the screen pauses the video.
    @Override
    protected void onPause() {
        super.onPause();
        // Going through isPlaying skips a player that is already paused or has been released.
        if (isPlaying()) {
            pause();
        }
    }

    // Releases the player and the audio focus.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing every pending message stops controller tasks from touching the player once it
        // is released below.
        controller.handler.removeCallbacksAndMessages(null);
        if (audioFocusListener != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
