/*
 * Forwards any click on its view to VideoController.onPlaybackClick.
 */
package app.player;

import android.view.View;

public class PlaybackClickListener implements View.OnClickListener {

    public final VideoController controls;

    public PlaybackClickListener(VideoController videoController) {
        controls = videoController;
    }

    @Override
    public void onClick(View view) {
        controls.onPlaybackClick();
    }
}
