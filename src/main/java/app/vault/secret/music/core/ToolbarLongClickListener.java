/*
 * Opens the passcode screen over the player when the toolbar is long-pressed. The player activity
 * stays on the back stack.
 */
package app.vault.secret.music.core;

import android.content.Intent;
import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.MusicPlayerActivity;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.NewPassCode;

/**
 * A long press on the player's toolbar opens the lock screen.
 */
public class ToolbarLongClickListener implements View.OnLongClickListener {
    public final MusicPlayerActivity activity;

    public ToolbarLongClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        this.activity.startActivity(new Intent(this.activity, NewPassCode.class));
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
