package app.player;

/**
 * Stored in AnimationState.endListener and invoked from AnimationListener.b.
 */
public interface EndCallback {
    void onEnd();
}
