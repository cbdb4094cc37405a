/*
 * Image view whose height always matches its measured width.
 */
package com.sytetia;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Custom image view for hold height and width equal
 */
public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width from the parent's spec sets both sides: a width of 120 gives a 120 by 120
        // view, whatever height was asked.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
