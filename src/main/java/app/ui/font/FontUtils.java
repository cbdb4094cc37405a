/*
 * applyFont wraps an entire title in a FontSpan using google_sans_bold.ttf. loadTypeface returns
 * typefaces from its own map. That map is separate from FontSpan's LRU cache, so the same file can
 * be loaded once by each.
 */
package app.ui.font;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;

import java.util.HashMap;
import java.util.Map;

public class FontUtils {

    /**
     * Unbounded and not synchronized, and entries are never removed. Each distinct file name stays
     * loaded for the life of the process.
     */
    public static Map<String, Typeface> fontCache = new HashMap<>();

    public static SpannableString applyFont(Activity activity, String title) {
        SpannableString text = new SpannableString(title);
        // The span covers the whole string, from 0 to its length.
        text.setSpan(new FontSpan(activity, "google_sans_bold.ttf"), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static Typeface loadTypeface(Context context, String fileName){
        Typeface typeface = fontCache.get(fileName);
        if(typeface == null){
            // Uses the same "fonts/" asset folder as FontSpan, but with the context it was given
            // rather than the application context.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
            fontCache.put(fileName, typeface);
        }
        return typeface;
    }


}
