package app.player;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every constructor call replaces the static pref, so all instances use the most recently opened
 * file.
 */
public class PreferenceStore {

    public static PreferenceStore instance;

    public static SharedPreferences pref;

    public PreferenceStore(Context context, String str, int i) {
        pref = context.getSharedPreferences(str, i);
    }

    public int getInt(String str, int i) {
        return pref.getInt(str, i);
    }

    /**
     * apply() writes asynchronously, and the return value is always 0.
     */
    public int putInt(String str, int i) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(str, i);
        editor.apply();
        return 0;
    }
    public int putLong(String str, long i) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(str, i);
        editor.apply();
        return 0;
    }
}
