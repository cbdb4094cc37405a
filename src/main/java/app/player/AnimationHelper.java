package app.player;

import android.view.View;

import b.i.n.q;
import b.i.n.t;
import b.i.n.u;

public class AnimationHelper {
    public View view;

    public AnimationHelper(View view) {
        this.view = view;
    }

    /**
     * Each event reads the current callback from state, so callbacks can be set after
     * registration. A null view or an unset callback is skipped.
     */
    public static class AnimationListener implements u {
        public AnimationState state;

        public AnimationListener(AnimationState animationState) {
            state = animationState;
        }

        @Override
        public void a(View view) {
            if (view != null) {
                CancelCallback cancelListener = state.cancelListener;
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        }

        @Override
        public void b(View view) {
            if (view != null) {
                EndCallback endListener = state.endListener;
                if (endListener != null) {
                    endListener.onEnd();
                }
            }
        }

        @Override
        public void c(View view) {
            if (view != null) {
                StartCallback startListener = state.startListener;
                if (startListener != null) {
                    startListener.onStart();
                }
            }
        }
    }

    public static class AnimationState {
        public final t animator;
        public CancelCallback cancelListener;
        public EndCallback endListener;
        public StartCallback startListener;

        /**
         * The listener is attached once here, and only if animator.a still yields a view.
         * Otherwise no callback ever fires.
         */
        public AnimationState(AnimationHelper animationHelper) {
            animator = q.a(animationHelper.view);
            AnimationListener animationListener = new AnimationListener(this);
            View view = (View) animator.a.get();
            if (view != null) {
                animator.e(view, animationListener);
            }
        }
    }

}
