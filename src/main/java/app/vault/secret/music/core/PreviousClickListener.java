/*
 * Steps the activity's player back one path and passes the list and the new index to
 * onItemsSelected, the same way the next button does.
 */
package app.vault.secret.music.core;

import android.view.View;

import app.folderchooser.MusicPlayer;

import com.brilalor.musicplayervault.galleryvault.secretvault.MusicPlayerActivity;

/**
 * Previous on the player bar: plays the previous song, wrapping to the last.
 */
public class PreviousClickListener implements View.OnClickListener {
    public final MusicPlayerActivity activity;

    public PreviousClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MusicPlayer player = this.activity.getPlayer();
        int index = player.trackIndex - 1;
        // From the first track, index -1 wraps to the last one: with 5 paths it becomes 4.
        if (index < 0) {
            index = player.paths.size() - 1;
        }
        this.activity.onItemsSelected(player.paths, index);
    }
}
