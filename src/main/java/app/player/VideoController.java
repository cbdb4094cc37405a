/*
 * Drives the player's on-screen controls for a ControllerHost. The constructor looks up the views,
 * attaches the click listeners and passes every touch on the surface to a GestureDetector. On
 * touch-down it first records brightness and volume, so later vertical swipes are measured from
 * them. Visibility is coordinated through controlsShown and one Handler: showControls starts a
 * once-a-second progress refresh and schedules hideRunnable after 5 s, and each interaction
 * reschedules it. The fade-out's end callback rechecks controlsShown, so a show during the fade
 * takes effect.
 */
package app.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import java.util.concurrent.TimeUnit;

/**
 * The video player's controls: play/pause, lock, time label and progress, the seek overlay, and
 * the gestures on the video surface (tap, seek swipe, brightness and volume swipes).
 */
public class VideoController implements GestureControls {

    /**
     * What the controller drives: the player screen.
     */
    public interface ControllerHost {
        boolean isPlaying();

        void pause();

        void start();

        int getCurrentPosition();

        void seekTo(int position);

        int getDuration();
    }

    public Activity activity;
    public ControllerHost host;
    /**
     * new Handler() binds to the Looper of the constructing thread, so this object must be created
     * on a thread with a Looper, such as the UI thread.
     */
    public Handler handler = new Handler();
    public GestureDetector gestureDetector;
    public AnimationHelper.AnimationState controlsAnimation;
    public boolean pausedByFocusLoss;
    public boolean locked;
    public boolean canSeek = true;
    /**
     * Cleared on touch-up, which also hides the seek overlay.
     */
    public boolean seeking;
    /**
     * The logical state, set before a fade starts, so during a fade it can differ from what is on
     * screen.
     */
    public boolean controlsShown;
    public View controlsView;
    public ImageView lockButton;
    public ImageView playPauseButton;
    public TextView timeLabel;
    public ProgressBar progressBar;
    public TextView seekText;
    // Brightness and volume when the current touch began; vertical swipes move away from them.
    public float startBrightness;
    public int startVolume;

    // Hides the controls after their delay.
    public Runnable hideRunnable = new Runnable() {
        public void run() {
            hideControls();
        }
    };

    // Refreshes the progress every second while the controls are shown.
    public Runnable progressUpdater = new Runnable() {
        public void run() {
            // When the controls are hidden, the next run does not repost itself, which ends the
            // loop.
            if (controlsShown) {
                refreshProgress();
                handler.postDelayed(progressUpdater, 1000);
            }
        }
    };

    /**
     * All six views must exist in the activity's layout; otherwise findViewById returns null and
     * the listener setup throws.
     */
    public VideoController(Activity activity, ControllerHost host, View surface) {
        this.activity = activity;
        this.host = host;
        controlsView = activity.findViewById(R.id.llVideoControls);
        lockButton = activity.findViewById(R.id.ivVideoLock);
        playPauseButton = activity.findViewById(R.id.ivVideoPlayPause);
        timeLabel = activity.findViewById(R.id.tvVideoTime);
        progressBar = activity.findViewById(R.id.pbVideo);
        seekText = activity.findViewById(R.id.tvVideoSeek);
        controlsAnimation = new AnimationHelper.AnimationState(new AnimationHelper(controlsView));
        playPauseButton.setOnClickListener(new PlaybackClickListener(this));
        lockButton.setOnClickListener(new ControlsClickListener(this));
        gestureDetector = new GestureDetector(activity, new GestureListener(activity, this));
        surface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // screenBrightness is negative when the window follows the system brightness;
                    // 0.5 is then used as the starting point instead.
                    startBrightness = VideoController.this.activity.getWindow().getAttributes().screenBrightness;
                    if (startBrightness < 0.0f) {
                        startBrightness = 0.5f;
                    }
                    startVolume = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
                } else if (event.getAction() == MotionEvent.ACTION_UP && seeking) {
                    // A seek swipe ends: the overlay goes and the controls hide after their delay.
                    seeking = false;
                    seekText.setVisibility(View.GONE);
                    if (controlsShown) {
                        scheduleHideControls();
                    }
                }
                // Every event is passed to the detector after the bookkeeping above; returning
                // true keeps the later events of the gesture coming to this listener.
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    public AudioManager getAudioManager() {
        return (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    // Shows the controls and the lock button, fading the controls in, then hides them after 5 s.
    public void showControls() {
        controlsShown = true;
        // The fade-in sets no end listener, and any listener left by a fade-out is dropped.
        controlsAnimation.endListener = null;
        controlsView.setVisibility(View.VISIBLE);
        controlsAnimation.animator.alpha(1.0f).setDuration(300).start();
        lockButton.setVisibility(View.VISIBLE);
        playPauseButton.setImageResource(host.isPlaying() ? R.drawable.ic_video_pause : R.drawable.ic_video_play);
        // Removing the pending update before running it directly keeps a single refresh chain when
        // showControls is called while the controls are already shown.
        handler.removeCallbacks(progressUpdater);
        progressUpdater.run();
        scheduleHideControls();
    }

    // Fades the controls out, then makes them and the lock button invisible.
    public void hideControls() {
        controlsShown = false;
        // A pending auto-hide is cancelled, since the controls are hiding now.
        handler.removeCallbacks(hideRunnable);
        lockButton.setVisibility(View.INVISIBLE);
        controlsAnimation.endListener = new EndCallback() {
            @Override
            public void onEnd() {
                // A showControls call during the fade sets controlsShown back to true, so the view
                // stays visible.
                if (!controlsShown) {
                    controlsView.setVisibility(View.INVISIBLE);
                }
            }
        };
        controlsAnimation.animator.alpha(0.0f).setDuration(300).start();
    }

    public void toggleControls() {
        if (controlsShown) {
            hideControls();
        } else {
            showControls();
        }
    }

    // Restarts the 5 s delay after which the controls hide.
    public void scheduleHideControls() {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 5000);
    }

    // Plays or pauses, and the button's icon follows.
    public void onPlaybackClick() {
        // The icon is chosen from the state before the toggle: pausing shows the play icon, and
        // starting shows the pause icon.
        if (host.isPlaying()) {
            host.pause();
            playPauseButton.setImageResource(R.drawable.ic_video_play);
        } else {
            host.start();
            playPauseButton.setImageResource(R.drawable.ic_video_pause);
        }
        scheduleHideControls();
    }

    // Locks or unlocks the controls: locked, only the lock button shows, for 5 s.
    public void onControlsClick() {
        locked = !locked;
        if (locked) {
            lockButton.setImageResource(R.drawable.ic_video_lock);
            hideControls();
            // Shown again because hideControls just made the lock button invisible.
            lockButton.setVisibility(View.VISIBLE);
            handler.postDelayed(new HideControlsTask(this), 5000);
        } else {
            lockButton.setImageResource(R.drawable.ic_video_unlock);
            showControls();
        }
    }

    public void showSeekOverlay() {
        seekText.setVisibility(View.VISIBLE);
    }

    public void showSeekText(String text) {
        seekText.setText(text);
    }

    public String formatSeekText(int position, int duration) {
        // For example, position 65000 and duration 3723000 give "01:05 / 01:02:03".
        return formatTime(position) + " / " + formatTime(duration);
    }

    /**
     * A vertical swipe of the given share of the screen height: on the left half (side 1) it
     * changes the window brightness, on the right half (side 2) the music volume.
     */
    public void onVerticalScroll(float fraction, int side) {
        if (side == 1) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            // Clamped to the range 0.01 to 1; for example, a start of 0.5 with fraction 0.3 gives
            // 0.8, and with fraction -0.6 gives 0.01.
            attributes.screenBrightness = Math.min(1.0f, Math.max(0.01f, startBrightness + fraction));
            activity.getWindow().setAttributes(attributes);
        } else {
            AudioManager audioManager = getAudioManager();
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // For example, with max 15, start 7 and fraction 0.2, round(3.0) adds 3 for a volume
            // of 10; the result is clamped to 0..max, and flag 0 shows no system volume UI.
            int volume = Math.min(max, Math.max(0, startVolume + Math.round(fraction * max)));
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    // Shows the position on the progress bar and the time label; returns the position.
    public int refreshProgress() {
        int position = host.getCurrentPosition();
        // The maximum is set on every refresh, so the bar always matches the host's current
        // duration.
        progressBar.setMax(host.getDuration());
        progressBar.setProgress(position);
        timeLabel.setText(formatTime(position));
        return position;
    }

    /**
     * Shows hh:mm:ss at one hour or more, else mm:ss.
     */
    public String formatTime(int millis) {
        // For example, 3723000 ms gives 1 h, 2 min and 3 s, shown as "01:02:03", and 65000 ms
        // gives "01:05"; hours are not wrapped, so 100 h shows as "100:00:00".
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }
}
