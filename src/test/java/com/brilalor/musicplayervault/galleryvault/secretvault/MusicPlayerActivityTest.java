/*
 * Robolectric tests for the music player screen, run on songs registered in a fake media store.
 * setUp clears the VaultPrefs instance and registers a fresh store. song adds a file with a
 * playback duration, and open builds the activity and drains the main looper so the list is
 * loaded. Each test then taps rows and controls while moving simulated time forward.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.folderchooser.VaultPrefs;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.NewPassCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import testutil.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerActivityTest {
    /**
     * A fresh fake media store for each test; song adds rows to it.
     */
    MediaStoreProvider media;

    @Before
    public void setUp() {
        VaultPrefs.instance = null;
        media = MediaStoreProvider.register();
    }

    // A song on the device: its file, its media row and what a player reports for it.
    File song(String name, int duration) throws Exception {
        // Each song is a 10-byte file under Music, and only its registered duration matters for
        // playback.
        File file = media.add(new File(Environment.getExternalStorageDirectory(), "Music/" + name), MediaStoreProvider.AUDIO, "audio/mpeg", 10);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(duration, 0));
        return file;
    }

    MusicPlayerActivity open() {
        MusicPlayerActivity activity = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    TextView text(MusicPlayerActivity activity, int id) {
        return activity.findViewById(id);
    }

    // M1, M2: the songs are listed with their artists; a tap plays one in the bar, and the next follows.
    @Test
    public void listsSongsAndPlaysTheTappedOneThenTheNext() throws Exception {
        // beta is added first, yet alpha is expected as the first row.
        song("beta.mp3", 2000);
        song("alpha.mp3", 65000);
        MusicPlayerActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("alpha", ((TextView) first.findViewById(R.id.content)).getText().toString());
        assertEquals("Artist of alpha", ((TextView) first.findViewById(R.id.artist)).getText().toString());
        // The second row is beta. Its 2000 ms shows as 00:02 and also becomes the seek bar's
        // maximum, so progress is in milliseconds.
        list.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btmPlayer).getVisibility());
        assertEquals("beta.mp3", text(activity, R.id.tvSongName).getText().toString());
        assertEquals("00:02", text(activity, R.id.tvEndTime).getText().toString());
        assertEquals(2000, ((SeekBar) activity.findViewById(R.id.sbPlayer)).getMax());
        // 2100 ms takes beta past its end, so the completion wraps to alpha. Alpha's 65000 ms
        // shows as 01:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("alpha.mp3", text(activity, R.id.tvSongName).getText().toString());
        assertEquals("01:05", text(activity, R.id.tvEndTime).getText().toString());
    }

    // M1: with no songs, the empty view says so.
    @Test
    public void withoutSongsShowsTheEmptyView() {
        MusicPlayerActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        // The empty view's text and the toast differ. Both strings are checked exactly as shown,
        // spelling included.
        assertEquals("No song fonud", text(activity, R.id.tvMsgEmptyView).getText().toString());
        assertEquals("No songs found", ShadowToast.getTextOfLatestToast());
    }

    // M3: play/pause, next and previous wrap around, seekbar drag, close and Back.
    @Test
    public void controlsDriveThePlayer() throws Exception {
        song("a.mp3", 60000);
        song("b.mp3", 60000);
        MusicPlayerActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.list);
        list.getChildAt(1).performClick();
        // Each click on play/pause flips the player between paused and playing.
        activity.findViewById(R.id.ivPlayPause).performClick();
        assertFalse(activity.getPlayer().mediaPlayer.isPlaying());
        activity.findViewById(R.id.ivPlayPause).performClick();
        assertTrue(activity.getPlayer().mediaPlayer.isPlaying());
        // Row 1 is b.mp3, so Next wraps to a.mp3 and Previous from a.mp3 wraps back to b.mp3.
        activity.findViewById(R.id.ivNext).performClick();
        assertEquals("a.mp3", text(activity, R.id.tvSongName).getText().toString());
        activity.findViewById(R.id.ivPrevious).performClick();
        assertEquals("b.mp3", text(activity, R.id.tvSongName).getText().toString());
        SeekBar seekBar = activity.findViewById(R.id.sbPlayer);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        assertFalse(activity.getPlayer().mediaPlayer.isPlaying());
        // Progress 30000 is 30 s, so after the drag the position reads 300 in tenths of a second
        // and the start label reads 00:30.
        seekBar.setProgress(30000);
        drag.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getPlayer().mediaPlayer.isPlaying());
        assertEquals(300, activity.getPlayer().mediaPlayer.getCurrentPosition() / 100);
        assertEquals("00:30", text(activity, R.id.tvStartTime).getText().toString());
        // The ccc view closes the bottom player bar.
        activity.findViewById(R.id.ccc).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.btmPlayer).getVisibility());
        list.getChildAt(0).performClick();
        // While the bar is open, the first Back only hides it and keeps the screen. The second
        // Back finishes the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.btmPlayer).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    // M2: a song picked while another is paused starts from its beginning.
    @Test
    public void aNewSongStartsAtZero() throws Exception {
        song("a.mp3", 60000);
        song("b.mp3", 60000);
        MusicPlayerActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.list);
        list.getChildAt(0).performClick();
        // a.mp3 is paused 5 s in, and the new pick of b.mp3 must not inherit that position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        activity.findViewById(R.id.ivPlayPause).performClick();
        list.getChildAt(1).performClick();
        assertEquals(0, activity.getPlayer().mediaPlayer.getCurrentPosition() / 100);
    }

    // M2: a short song paused in its first second and resumed plays to its end; the next starts at 0.
    @Test
    public void theSongAfterAResumedOneStartsAtZero() throws Exception {
        // a.mp3 lasts 1500 ms. Playing 600 ms, then pausing, resuming and playing 950 ms gives
        // 1550 ms, which is past its end. The completion then switches to b.mp3, which must start
        // at 0.
        song("a.mp3", 1500);
        song("b.mp3", 60000);
        MusicPlayerActivity activity = open();
        ((RecyclerView) activity.findViewById(R.id.list)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(R.id.ivPlayPause).performClick();
        activity.findViewById(R.id.ivPlayPause).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(950));
        assertEquals("b.mp3", text(activity, R.id.tvSongName).getText().toString());
        assertEquals(0, activity.getPlayer().mediaPlayer.getCurrentPosition() / 100);
    }

    // M4: the hint banner shows until dismissed; M5: a long press on the toolbar opens the lock.
    @Test
    public void bannerUntilDismissedAndLongPressOpensTheLock() throws Exception {
        song("a.mp3", 1000);
        MusicPlayerActivity activity = open();
        // Half a second lets the banner appear. While it shows, the view pager is hidden, and
        // dismissing the banner swaps the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bann).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewPager).getVisibility());
        activity.findViewById(R.id.nymBd).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.bann).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewPager).getVisibility());
        activity.findViewById(R.id.tlToolbar).performLongClick();
        assertEquals(NewPassCode.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The lock screen is built before a second player instance opens. The banner stays hidden
        // in that new instance, so the dismissal outlives the first activity.
        Robolectric.buildActivity(NewPassCode.class).setup();
        MusicPlayerActivity again = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, again.findViewById(R.id.bann).getVisibility());
    }
}
