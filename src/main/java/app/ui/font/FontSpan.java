/*
 * A span that applies a typeface from assets/fonts to both drawing and measuring, so text is laid
 * out with the same font it is painted in. It also turns on subpixel text positioning. Loaded
 * typefaces are shared through a static cache keyed by file name.
 */
package app.ui.font;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

public class FontSpan extends MetricAffectingSpan {
    /**
     * A static LRU cache of 12 entries shared by all spans. An evicted font is reloaded from
     * assets the next time a span is constructed with it.
     */
    public static  LruCache<String, Typeface> typefaceCache = new LruCache<>(12);

    public Typeface typeface;

    public FontSpan(Context context, String fileName) {
        typeface = typefaceCache.get(fileName);
        if (typeface == null) {
            // Uses the application context for assets. The file must exist under assets/fonts.
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", fileName));
            // Cache the loaded Typeface
            typefaceCache.put(fileName, typeface);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTypeface(typeface);
        ds.setFlags(ds.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measuring must use the same typeface as drawing, or widths computed for the default font
        // would not match the glyphs drawn.
        paint.setTypeface(typeface);
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
