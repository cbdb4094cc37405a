/*
 * Text view that replaces its typeface with a Nunito font chosen by the style its inflated
 * attributes gave it.
 */
package com.sytetia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.font.FontUtils;

/**
 * Custom font name text
 */

public class FontTextView extends TextView {

    public FontTextView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        applyFont(ctx);
    }

    public void applyFont(Context ctx) {

        try {
            if (getTypeface() != null) {
                // The bold check runs first, so bold-italic maps to Nunito-Bold and italic alone
                // to SemiBold. A null typeface or a load failure keeps the current face.
                if (getTypeface().isBold()) {
                    setTypeface(FontUtils.loadTypeface(ctx, "Nunito-Bold.ttf"));
                } else if (getTypeface().isItalic()) {
                    setTypeface(FontUtils.loadTypeface(ctx, "Nunito-SemiBold.ttf"));
                } else {
                    setTypeface(FontUtils.loadTypeface(ctx, "Nunito-Regular.ttf"));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
