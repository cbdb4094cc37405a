/*
 * Robolectric tests for VideoPlayerActivity, the player for videos kept as .jmv files in the
 * vault. ShadowTrackPlayer, installed by the class's @Config, makes every MediaPlayer report one
 * video track and two audio tracks, and records which track is selected. open() prepares two
 * one-minute sources and builds the activity from a Bundle of SecretEntry items plus the index to
 * play. swipe() feeds a touch gesture to the video surface and drains the looper. Tests must call
 * open before using swipe or icon, since both read the activity field it sets.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.model.data.SecretEntry;
import app.vault.ui.VaultFileUtils;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoPlayerActivityTest.ShadowTrackPlayer.class)
public class VideoPlayerActivityTest {
    // The player as a device reports it: a video track and two audio tracks.
    @Implements(MediaPlayer.class)
    public static class ShadowTrackPlayer extends ShadowMediaPlayer {
        /**
         * The field is static, so a value left by one test survives into the next; -1 stands for
         * no selection and is reset where a test reads it.
         */
        public static int selected = -1;

        @Implementation
        protected MediaPlayer.TrackInfo[] getTrackInfo() {
            // Types 1 and 2 are MediaPlayer's video and audio track types, so indexes 1 (eng) and
            // 2 (fra) are the audio tracks.
            return new MediaPlayer.TrackInfo[]{track(1, "und"), track(2, "eng"), track(2, "fra")};
        }

        @Implementation
        protected void selectTrack(int index) {
            // Records the index instead of switching tracks.
            selected = index;
        }

        static MediaPlayer.TrackInfo track(int type, String language) {
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_LANGUAGE, language);
            // TrackInfo has no constructor open to apps, so it is built by reflection from a type
            // and a format carrying the language.
            return ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
                    ClassParameter.from(int.class, type), ClassParameter.from(MediaFormat.class, format));
        }
    }

    VideoPlayerActivity activity;
    /**
     * The file expected to play, set by each test's open so assertions can compare data sources.
     */
    File second;

    // Opens the player as InFolderAdapter does, on the second of two one-minute videos in a vault folder.
    VideoPlayerActivity open() throws Exception {
        File folder = new File(VaultFileUtils.getActiveVaultDir(), "Movies");
        folder.mkdirs();
        File first = new File(folder, "a.mp4.jmv");
        second = new File(folder, "b.mp4.jmv");
        for (File file : new File[]{first, second}) {
            // The shadow player plays from the media info registered for the path, not from these
            // 64 zero bytes.
            Files.write(file.toPath(), new byte[64]);
            // Duration is 60000 ms, which the player shows as 01:00, with no preparation delay so
            // the video is ready at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        return open(first, second);
    }

    VideoPlayerActivity open(File... files) {
        ArrayList<SecretEntry> list = new ArrayList<>();
        for (File file : files) {
            SecretEntry entry = new SecretEntry();
            // The key is the file name without .jmv, which the player shows as the title (b.mp4).
            entry.key = file.getName().replace(".jmv", "");
            entry.value = file.getAbsolutePath();
            list.add(entry);
        }
        Bundle bundle = new Bundle();
        // Always plays the last file given: b.mp4 with two files, or the only file with one.
        bundle.putInt("video_index", files.length - 1);
        bundle.putSerializable("video_list", list);
        Intent intent = new Intent().putExtra("video_info", bundle);
        activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        return activity;
    }

    void swipe(float x1, float y1, float x2, float y2) {
        View surface = activity.findViewById(R.id.svVideo);
        long t = SystemClock.uptimeMillis();
        // Down, move and up events come 10 ms apart; equal start and end points make a tap.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x2, y2, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
        // Runs what the gesture posted, such as showing or hiding the controls.
        ShadowLooper.idleMainLooper();
    }

    int icon(int id) {
        // The drawable's source resource id tells which icon the button shows.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    // VP1: the chosen video of the list plays and its name shows.
    @Test
    public void opensAndPlaysTheChosenVideo() throws Exception {
        open();
        // The player's source is the second file, matching video_index 1.
        assertEquals(DataSource.toDataSource(second.getAbsolutePath()), shadowOf(activity.mediaPlayer).getDataSource());
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals("b.mp4", ((TextView) activity.findViewById(R.id.tvVideoTitle)).getText().toString());
    }

    // A video the player cannot read closes the screen with a message.
    @Test
    public void unreadableVideoClosesWithAMessage() throws Exception {
        File folder = new File(VaultFileUtils.getActiveVaultDir(), "Movies");
        // This file is never written and has no media info; addException makes setting it as a
        // source throw IOException.
        second = new File(folder, "c.mp4.jmv");
        ShadowMediaPlayer.addException(DataSource.toDataSource(second.getAbsolutePath()), new IOException("bad"));
        // With one file, index 0 points at it.
        open(second);
        assertEquals("video might be corrupted", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    // VP2: play/pause pauses and resumes; its icon follows.
    @Test
    public void playPauseButtonTogglesPlayback() throws Exception {
        open();
        // Playback starts on open, so the first click pauses and the second resumes.
        activity.findViewById(R.id.ivVideoPlayPause).performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertTrue(activity.paused);
        assertEquals(R.drawable.ic_video_play, icon(R.id.ivVideoPlayPause));
        activity.findViewById(R.id.ivVideoPlayPause).performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_video_pause, icon(R.id.ivVideoPlayPause));
    }

    // VP3: a tap shows the controls, which hide after their delay; locked, a tap shows only the lock button.
    @Test
    public void tapShowsControlsAndLockShowsOnlyTheLockButton() throws Exception {
        open();
        View controls = activity.findViewById(R.id.llVideoControls);
        View lock = activity.findViewById(R.id.ivVideoLock);
        // Six seconds outlast the delay after which the controls hide, which clears those shown at
        // start.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        swipe(100, 100, 100, 100);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.VISIBLE, lock.getVisibility());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        assertEquals(View.INVISIBLE, lock.getVisibility());

        swipe(100, 100, 100, 100);
        // Locking uses the tap that showed the controls; from then on a tap brings back only the
        // lock button, which also hides after the delay.
        lock.performClick();
        assertTrue(activity.controller.locked);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        swipe(100, 100, 100, 100);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(View.INVISIBLE, controls.getVisibility());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, lock.getVisibility());
    }

    // VP4: a horizontal swipe seeks 800 ms forward (right) or back (left) and shows the seek text; locked, nothing.
    @Test
    public void horizontalSwipeSeeks() throws Exception {
        open();
        // Pausing freezes the shadow player's position, so the arithmetic below is exact.
        activity.findViewById(R.id.ivVideoPlayPause).performClick();
        activity.mediaPlayer.seekTo(10000);
        ShadowLooper.idleMainLooper();
        View seekText = activity.findViewById(R.id.tvVideoSeek);
        View surface = activity.findViewById(R.id.svVideo);
        long t = SystemClock.uptimeMillis();
        // A 100 px move to the right at equal height counts as a horizontal swipe; only down and
        // move are sent, so the seek text can be checked mid-gesture.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 200, 0));
        ShadowLooper.idleMainLooper();
        // 10000 plus 800 gives 10800 ms, which divided by 100 is 108.
        assertEquals(108, activity.mediaPlayer.getCurrentPosition() / 100);
        assertEquals(View.VISIBLE, seekText.getVisibility());
        // 10800 ms shows as 00:10, in whole seconds only, beside the 01:00 total.
        assertEquals("00:10 / 01:00", ((TextView) seekText).getText().toString());
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 150, 200, 0));
        ShadowLooper.idleMainLooper();
        // Lifting the finger hides the seek text.
        assertEquals(View.GONE, seekText.getVisibility());
        swipe(150, 200, 50, 200);
        // A 100 px swipe to the left takes 800 ms off, from 10800 back to 10000.
        assertEquals(100, activity.mediaPlayer.getCurrentPosition() / 100);

        activity.findViewById(R.id.ivVideoLock).performClick();
        // While locked, the same right swipe leaves the position at 10000.
        swipe(50, 200, 150, 200);
        assertEquals(100, activity.mediaPlayer.getCurrentPosition() / 100);
    }

    // VP5: an upward swipe raises the brightness on the left half and the volume on the right half.
    @Test
    public void verticalSwipeSetsBrightnessOrVolume() throws Exception {
        open();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Moving from y 400 to y 200 is an upward swipe; x 50 lies in the left half, so only the
        // brightness changes.
        swipe(50, 400, 50, 200);
        assertTrue(activity.getWindow().getAttributes().screenBrightness > 0.5f);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // x 300 lies in the right half of the test screen, so this swipe raises the music stream
        // volume.
        swipe(300, 400, 300, 200);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
    }

    // VP6: the track dialog lists the audio tracks; a pick selects it and nudges playback; a cancel while paused refreshes.
    @Test
    public void trackDialogSelectsAnAudioTrack() throws Exception {
        open();
        // Reset because the static field may hold a value from another test.
        ShadowTrackPlayer.selected = -1;
        activity.findViewById(R.id.ivVideoPlayPause).performClick();
        activity.mediaPlayer.seekTo(10000);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.ivAudioTrack).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the two audio tracks are offered, numbered from 1 among themselves and labelled
        // with their language.
        assertEquals(Arrays.asList("Track 1 (eng)", "Track 2 (fra)"), Arrays.asList(shadowOf(dialog).getItems()));
        // Dialog item 1 is the second audio track, which is track index 2 overall.
        shadowOf(dialog).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(2, ShadowTrackPlayer.selected);
        // Picking a track moves playback from 10000 to 10800 ms, the same 800 ms step as a seek.
        assertEquals(108, activity.mediaPlayer.getCurrentPosition() / 100);
        assertFalse(dialog.isShowing());

        activity.mediaPlayer.seekTo(30000);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.ivAudioTrack).performClick();
        // Cancelling while paused must refresh the time text and the progress bar to the current
        // 30000 ms.
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals("00:30", ((TextView) activity.findViewById(R.id.tvVideoTime)).getText().toString());
        // The progress bar counts in milliseconds, so 30000 ms reads as 30000.
        assertEquals(30000, ((ProgressBar) activity.findViewById(R.id.pbVideo)).getProgress());
    }

    // VP7: a focus loss pauses; regaining focus resumes only a pause the loss caused.
    @Test
    public void audioFocusLossPausesAndGainResumes() throws Exception {
        open();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The activity asked for audio focus when it opened; the listener is taken from that last
        // request.
        AudioManager.OnAudioFocusChangeListener listener = shadowOf(audio).getLastAudioFocusRequest().listener;
        // A transient loss pauses playback.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(activity.mediaPlayer.isPlaying());
        // A gain resumes the playback the loss paused and leaves paused false.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertFalse(activity.paused);

        // A pause from the button is the user's own, so a later gain must not resume it.
        activity.findViewById(R.id.ivVideoPlayPause).performClick();
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(activity.mediaPlayer.isPlaying());
    }
}
