/*
 * Forwards any click on its view to VideoController.onControlsClick.
 */
package app.player;

import android.view.View;

public class ControlsClickListener implements View.OnClickListener {

    public final VideoController controller;

    public ControlsClickListener(VideoController videoController) {
        controller = videoController;
    }

    @Override
    public void onClick(View v) {
        controller.onControlsClick();
    }
}
