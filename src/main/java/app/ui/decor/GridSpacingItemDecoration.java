/*
 * Sets per-item offsets for a grid RecyclerView. Every item gets full spacing at the bottom, and
 * only the first row gets it at the top. Left and right offsets depend on the column: outer edges
 * get full spacing and inner edges half, so adjacent halves add up to one full gap. spanCount must
 * be positive because it is used as a modulus.
 */
package app.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public int spanCount;

    public GridSpacingItemDecoration(final int spacing, final int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        final int position = parent.getChildAdapterPosition(view);
        outRect.bottom = spacing;
        // With one or two columns, column 0 gets left = spacing and right = spacing/2, and other
        // columns get the reverse. For spacing 16 and span 2, position 0 gets 16 and 8, position 1
        // gets 8 and 16, leaving a 16 gap between them.
        if (spanCount <= 2) {
            if (position == 0 || position % spanCount == 0) {
                outRect.left = spacing;
                outRect.right = outRect.left / 2;
            } else {
                outRect.left = spacing / 2;
                outRect.right = spacing;
            }
        } else {
            // With three or more columns, middle columns get half spacing on both sides. For span
            // 3 and spacing 16, column 0 gets 16 and 8, column 1 gets 8 and 8, and column 2 gets 8
            // and 16.
            final int column = position % spanCount;
            if (position == 0 || column == 0) {
                outRect.left = spacing;
                outRect.right = outRect.left / 2;
            } else {
                if (column == spanCount - 1) {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }
            }
        }
        // Only positions below spanCount, the first row, get top spacing.
        outRect.top = position < spanCount ? spacing : 0;
    }
}
