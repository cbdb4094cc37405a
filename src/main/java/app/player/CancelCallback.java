package app.player;

/**
 * Stored in AnimationState.cancelListener and invoked from AnimationListener.a.
 */
public interface CancelCallback {
    void onCancel();
}
