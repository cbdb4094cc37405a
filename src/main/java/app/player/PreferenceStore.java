/*
 * Thin wrapper over SharedPreferences. The constructor stores the opened file in the static pref,
 * so every instance reads and writes whichever file was opened most recently.
 */
package app.player;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    public static PreferenceStore instance;

    public static SharedPreferences pref;

    public PreferenceStore(Context context, String name, int mode) {
        pref = context.getSharedPreferences(name, mode);
    }

    public int getInt(String key, int defaultValue) {
        return pref.getInt(key, defaultValue);
    }

    /**
     * apply writes in the background and reports no error, so the returned 0 says nothing about
     * whether the value was saved.
     */
    public int putInt(String key, int value) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
        return 0;
    }
    public int putLong(String key, long value) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, value);
        editor.apply();
        return 0;
    }
}
