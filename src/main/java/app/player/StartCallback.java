package app.player;

/**
 * Stored in AnimationState.startListener and invoked from AnimationListener.c.
 */
public interface StartCallback {
    void onStart();
}
