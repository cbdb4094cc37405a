/*
 * Turns touch gestures on the player into actions on a VideoController, to which the controls
 * object is cast. Horizontal drags past 60 px seek the host 800 ms per scroll event. Vertical
 * drags call onVerticalScroll with the drag as a fraction of screen height, typed by screen half.
 * Single taps either reveal the lock button while locked or toggle the controls.
 */
package app.player;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;


public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public Context context;
    public GestureControls controls;

    public GestureListener(Context context, GestureControls controls) {
        this.context = context;
        this.controls = controls;
    }

    @Override
    public boolean onScroll(MotionEvent start, MotionEvent current, float distanceX, float distanceY) {
        boolean forward;
        // Distances are measured from the gesture's first down event, not from the previous event,
        // and are positive when the finger moves left or up. For example, a start at x=100 and a
        // current x of 250 gives rawX=-150, which counts as forward.
        float rawX = start.getRawX() - current.getRawX();
        float rawY = start.getRawY() - current.getRawY();
        if (Math.abs(rawX) > Math.abs(rawY)) {
            // Every scroll event past the threshold seeks another 800 ms, so a long drag keeps
            // stepping further along.
            if (Math.abs(rawX) > 60.0f) {
                forward = rawX < 0.0f;
                // Horizontal swipe seeks 800 ms forward (right) or back (left)
                VideoController controller = (VideoController) controls;
                if (!controller.locked && controller.canSeek) {
                    if (forward) {
                        if (controller.host != null) {
                            controller.seeking = true;
                            int position = (int) (controller.host.getCurrentPosition() + 800L);
                            controller.host.seekTo(position);
                            controller.showSeekOverlay();
                            controller.showSeekText(controller.formatSeekText(position, controller.host.getDuration()));
                            if (controller.controlsShown && !controller.seeking) {
                                controller.scheduleHideControls();
                            }
                        }
                    } else {
                        if (controller.host != null) {
                            controller.seeking = true;
                            int position = (int) (controller.host.getCurrentPosition() - 800L);
                            controller.host.seekTo(position);
                            controller.showSeekOverlay();
                            controller.showSeekText(controller.formatSeekText(position, controller.host.getDuration()));
                            if (controller.controlsShown && !controller.seeking) {
                                controller.scheduleHideControls();
                            }
                        }
                    }
                }
            }
        } else if (Math.abs(rawY) <= 60.0f) {
            // Small vertical movements are consumed without acting.
            return true;
        } else {
            // Left half of the screen uses type 1, right half type 2
            if (start.getX() < (((double) getScreenWidth(context)) * 2.5d) / 5.0d) {
                ((VideoController) controls).onVerticalScroll(rawY / ((float) getScreenHeight(context)), 1);
            } else if (start.getX() > (((double) getScreenWidth(context)) * 2.5d) / 5.0d) {
                ((VideoController) controls).onVerticalScroll(rawY / ((float) getScreenHeight(context)), 2);
            }
        }
        return true;
    }


    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        VideoController controller = (VideoController) controls;
        // While locked, a tap only shows the lock button, and HideControlsTask hides it again 5000
        // ms later.
        if (controller.locked) {
            controller.lockButton.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new HideControlsTask(controller), 5000);
        } else {
            controller.toggleControls();
        }
        return true;

    }

    /**
     * Full display size in pixels, taken through the window service of the given context.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

}
