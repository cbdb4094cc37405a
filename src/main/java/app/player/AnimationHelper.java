/*
 * Wraps a view so that an AnimationState can create a ViewPropertyAnimatorCompat for it. Start,
 * end and cancel events are routed to optional callbacks stored on that state. The listener reads
 * the callback fields when each event fires, so they can be set or replaced after the state is
 * built.
 */
package app.player;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

public class AnimationHelper {
    public View view;

    public AnimationHelper(View view) {
        this.view = view;
    }

    public static class AnimationListener implements ViewPropertyAnimatorListener {
        public AnimationState state;

        public AnimationListener(AnimationState animationState) {
            state = animationState;
        }

        @Override
        public void onAnimationCancel(View view) {
            // Events reported with a null view are ignored. The callback is read from the state at
            // this moment, not when the listener was made.
            if (view != null) {
                CancelCallback cancelListener = state.cancelListener;
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        }

        @Override
        public void onAnimationEnd(View view) {
            if (view != null) {
                EndCallback endListener = state.endListener;
                if (endListener != null) {
                    endListener.onEnd();
                }
            }
        }

        @Override
        public void onAnimationStart(View view) {
            if (view != null) {
                StartCallback startListener = state.startListener;
                if (startListener != null) {
                    startListener.onStart();
                }
            }
        }
    }

    /**
     * Owns the animator for one helper's view, plus the three optional callbacks that
     * AnimationListener calls.
     */
    public static class AnimationState {
        public final ViewPropertyAnimatorCompat animator;
        public CancelCallback cancelListener;
        public EndCallback endListener;
        public StartCallback startListener;

        /**
         * The listener is attached once here, and only if the helper has a view.
         * Otherwise no callback ever fires.
         */
        public AnimationState(AnimationHelper animationHelper) {
            animator = ViewCompat.animate(animationHelper.view);
            AnimationListener animationListener = new AnimationListener(this);
            if (animationHelper.view != null) {
                animator.setListener(animationListener);
            }
        }
    }

}
