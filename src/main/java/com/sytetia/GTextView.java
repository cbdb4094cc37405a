/*
 * Text view whose glyphs are painted with a two-color linear gradient, rebuilt whenever layout
 * reports a change in size or position.
 */
package com.sytetia;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

/**
 * Gradient text view
 */
public class GTextView extends TextView {

    public GTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            ContextCompat.getColor(getContext(), R.color.red);
            ContextCompat.getColor(getContext(), R.color.tab_indicator_color);
            ContextCompat.getColor(getContext(), R.color.end_color);
            // The gradient runs from the top-left corner to the view's center, yellow to
            // colorAccent, and CLAMP keeps colorAccent past that point. Example: a 201 by 60 view
            // halves by integer division, so the gradient ends at (100, 30).
            Shader textShader = new LinearGradient(
                    0.0f, // x0
                    0.0f, // y0

                    Float.parseFloat(String.valueOf(getMeasuredWidth() / 2)),
                    Float.parseFloat(String.valueOf(getMeasuredHeight() / 2)), // x1, y1 at the center
                    ContextCompat.getColor(getContext(), R.color.yellow),
                    ContextCompat.getColor(getContext(), R.color.colorAccent),
                    Shader.TileMode.CLAMP);
            // The paint's shader takes the place of the plain text color when the glyphs are
            // drawn.
            getPaint().setShader(textShader);
        }

    }
}
