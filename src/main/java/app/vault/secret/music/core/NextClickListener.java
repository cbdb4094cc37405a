/*
 * Moves the activity's player to the next path and passes the whole list and the new index back
 * through onItemsSelected. The player is fetched again on every click.
 */
package app.vault.secret.music.core;

import android.view.View;

import app.folderchooser.MusicPlayer;

import com.brilalor.musicplayervault.galleryvault.secretvault.MusicPlayerActivity;

/**
 * Next on the player bar: plays the next song, wrapping to the first.
 */
public class NextClickListener implements View.OnClickListener {
    public final MusicPlayerActivity activity;

    public NextClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MusicPlayer player = this.activity.getPlayer();
        // Wraps past the end: with 5 paths and trackIndex 4 the index becomes 5, which is not
        // below the size, so it goes back to 0.
        int index = player.trackIndex + 1;
        if (index >= player.paths.size()) {
            index = 0;
        }
        this.activity.onItemsSelected(player.paths, index);
    }
}
