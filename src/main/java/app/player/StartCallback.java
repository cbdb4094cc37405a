package app.player;

/**
 * Stored in AnimationState.startListener and invoked from AnimationListener.onAnimationStart.
 */
public interface StartCallback {
    void onStart();
}
