package app.folderchooser;

import android.content.Context;
import android.content.SharedPreferences;

public class VaultPrefs {
    public static VaultPrefs instance;
    public SharedPreferences prefs;

    public VaultPrefs(Context context, String x, int y) {
        prefs = context.getSharedPreferences(x, y);
    }
    /**
     * The first caller's context opens the preferences, and later calls reuse that instance.
     */
    public static VaultPrefs getInstance(Context context) {
        if (instance == null) {
            // Mode 0 is Context.MODE_PRIVATE.
            instance = new VaultPrefs(context, "music_player_vault_J", 0);
        }
        return instance;
    }
}
