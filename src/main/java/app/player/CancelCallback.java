package app.player;

/**
 * Stored in AnimationState.cancelListener and invoked from AnimationListener.onAnimationCancel.
 */
public interface CancelCallback {
    void onCancel();
}
