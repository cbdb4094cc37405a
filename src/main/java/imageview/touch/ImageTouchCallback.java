/*
 * Declares one void callback with no arguments, fired on a tap.
 */
package imageview.touch;

/**
 * Told when the user taps a zoomable image once.
 */
public interface ImageTouchCallback {
    void onTap();
}
