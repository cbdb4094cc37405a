/*
 * Static helpers for joining strings and for reading an EditText's text with the surrounding
 * whitespace removed; none of them keep state.
 */
package app.util;

import android.widget.EditText;

/**
 * The app's small string helpers.
 */
public class StringUtils {
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * The length is counted after trimming, so "  ab " gives 2 and a field of only blanks gives 0.
     */
    public static int trimmedLength(EditText editText) {
        return getTrimmedText(editText).length();
    }

    public static String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
