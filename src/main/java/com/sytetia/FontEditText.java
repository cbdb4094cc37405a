/*
 * Edit field that replaces its typeface with a Nunito font chosen by the style its inflated
 * attributes gave it.
 */
package com.sytetia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import app.ui.font.FontUtils;

/**
 * Custom edittext font name
 */

public class FontEditText extends EditText {

    public FontEditText(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        applyFont(ctx);
    }

    public void applyFont(Context ctx) {

        try {
            if (getTypeface() != null) {
                // Because bold is checked before italic, bold-italic text loads Nunito-Bold. With
                // a null typeface or a failed load, the existing face is kept.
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
