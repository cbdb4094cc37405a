package app.player;

/**
 * Stored in AnimationState.endListener and invoked from AnimationListener.onAnimationEnd.
 */
public interface EndCallback {
    void onEnd();
}
