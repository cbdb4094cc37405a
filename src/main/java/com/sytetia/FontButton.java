/*
 * Button that replaces its typeface with a Nunito font chosen by the style its inflated attributes
 * gave it.
 */
package com.sytetia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import app.ui.font.FontUtils;

/**
 * Custom font name button
 */
public class FontButton extends Button {

    public FontButton(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        applyFont(ctx);
    }

    public void applyFont(Context ctx) {

        try {
            if (getTypeface() != null) {
                // Bold is tested first, so bold-italic gets Nunito-Bold and plain italic gets
                // SemiBold. A null typeface, or any load error, leaves the current typeface.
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
