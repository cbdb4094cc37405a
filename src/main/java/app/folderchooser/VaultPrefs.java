/*
 * Hands out one shared SharedPreferences wrapper, created on first request with a fixed file name
 * in private mode; later calls return it whatever context they pass.
 */
package app.folderchooser;

import android.content.Context;
import android.content.SharedPreferences;

public class VaultPrefs {
    public static VaultPrefs instance;
    public SharedPreferences prefs;

    public VaultPrefs(Context context, String name, int mode) {
        prefs = context.getSharedPreferences(name, mode);
    }
    public static VaultPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new VaultPrefs(context, "music_player_vault_J", Context.MODE_PRIVATE);
        }
        return instance;
    }
}
