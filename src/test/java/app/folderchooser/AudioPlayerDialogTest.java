/*
 * Robolectric tests for AudioPlayerDialog that work only through its public views and its
 * MediaPlayer. The open helper writes small files into a vault folder and gives each one a fake
 * playback duration with ShadowMediaPlayer. It then shows the dialog at a start index. The tests
 * click the controls, move the main looper's clock forward, and read the title, the time labels
 * and the player state.
 */
package app.folderchooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import app.model.data.SecretRecord;
import app.vault.ui.VaultFileUtils;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerDialogTest {
    // Opens the dialog as the folder screen does, on vault audio files of 3 s, 4 s, ... at index.
    static AudioPlayerDialog open(int index, String... names) throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File folder = new File(VaultFileUtils.getActiveVaultDir(), "Songs");
        folder.mkdirs();
        ArrayList<SecretRecord> tracks = new ArrayList<>();
        for (String name : names) {
            File file = new File(folder, name + ".jmv");
            // Each file holds 64 zero bytes; what the player reports for it comes only from the
            // media info registered on the next line, keyed by its path.
            java.nio.file.Files.write(file.toPath(), new byte[64]);
            // Durations rise by a second per track: the first gets 3000 ms, the second 4000 ms and
            // the third 5000 ms. The end-time and auto-advance checks below depend on these
            // values.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000 + 1000 * tracks.size(), 0));
            SecretRecord record = new SecretRecord();
            record.key = name;
            record.value = file.getAbsolutePath();
            tracks.add(record);
        }
        AudioPlayerDialog dialog = new AudioPlayerDialog(activity, tracks, index);
        dialog.show();
        return dialog;
    }

    // AP1: opened as the folder screen opens it, with the folder's vault audio files and an index.
    @Test
    public void playsTheVaultAudioFiles() throws Exception {
        AudioPlayerDialog dialog = open(1, "one.mp3", "two.mp3", "three.mp3");
        assertEquals("two.mp3", dialog.tvTitle.getText().toString());
        // Index 1 is two.mp3, the 4000 ms track, so the end label reads 00:04.
        assertEquals("00:04", dialog.tvEndTime.getText().toString());
        assertTrue(dialog.mediaPlayer.isPlaying());
        // One simulated second of playback must move the start label to 00:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("00:01", dialog.tvStartTime.getText().toString());

        dialog.ivPlayPause.performClick();
        assertFalse(dialog.mediaPlayer.isPlaying());
        dialog.ivPlayPause.performClick();
        assertTrue(dialog.mediaPlayer.isPlaying());

        dialog.ivNext.performClick();
        assertEquals("three.mp3", dialog.tvTitle.getText().toString());
        // Next from the last track wraps to the first, and Previous from the first wraps back to
        // the last.
        dialog.ivNext.performClick();
        assertEquals("one.mp3", dialog.tvTitle.getText().toString());
        dialog.ivPrevious.performClick();
        assertEquals("three.mp3", dialog.tvTitle.getText().toString());
        // three.mp3 lasts 5000 ms, so 5100 ms takes it past its end. The completion then wraps to
        // one.mp3 and playback keeps running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals("one.mp3", dialog.tvTitle.getText().toString());
        assertTrue(dialog.mediaPlayer.isPlaying());

        SeekBar.OnSeekBarChangeListener drag = shadowOf(dialog.sbPlayer).getOnSeekBarChangeListener();
        // Starting a drag pauses the player. Stopping the drag seeks to the bar's progress, read
        // as milliseconds, and resumes.
        drag.onStartTrackingTouch(dialog.sbPlayer);
        assertFalse(dialog.mediaPlayer.isPlaying());
        dialog.sbPlayer.setProgress(2000);
        drag.onStopTrackingTouch(dialog.sbPlayer);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.mediaPlayer.isPlaying());
        // Dividing by 100 allows less than 100 ms of drift after the seek: a position of 2000 ms
        // gives 20.
        assertEquals(20, dialog.mediaPlayer.getCurrentPosition() / 100);
        assertEquals("00:02", dialog.tvStartTime.getText().toString());

        // The shadow is taken before closing. The END state after the close shows the player was
        // released, not just paused.
        ShadowMediaPlayer player = shadowOf(dialog.mediaPlayer);
        dialog.findViewById(R.id.tvClose).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    // AP1: a track paused in its first second and then skipped: the next one starts at 0.
    @Test
    public void theNextTrackStartsAtZeroAfterAnEarlyPause() throws Exception {
        AudioPlayerDialog dialog = open(0, "one.mp3", "two.mp3");
        // Pausing at 500 ms leaves a position inside the first track. The check below shows that
        // Next does not carry that position into two.mp3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        dialog.ivPlayPause.performClick();
        dialog.ivNext.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("two.mp3", dialog.tvTitle.getText().toString());
        assertEquals(0, dialog.mediaPlayer.getCurrentPosition() / 100);
    }
}
