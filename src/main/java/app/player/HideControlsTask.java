/*
 * Posted by GestureListener to run five seconds after a tap while locked. It makes the lock button
 * invisible again, while the button still keeps its layout space.
 */
package app.player;

import android.view.View;

public class HideControlsTask implements Runnable {

    public final VideoController controller;

    public HideControlsTask(VideoController videoController) {
        controller = videoController;
    }

    @Override
    public void run() {
        controller.lockButton.setVisibility(View.INVISIBLE);
    }
}
