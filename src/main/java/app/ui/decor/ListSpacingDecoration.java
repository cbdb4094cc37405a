/*
 * Gives every list item spacing on the left, top and bottom. Only the last adapter item also gets
 * right spacing, so neighbours are one spacing apart and the run ends with a closing margin.
 */
package app.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public ListSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        // Needs an adapter attached, because getAdapter() is dereferenced directly.
        outRect.right = parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1 ? this.spacing : 0;
        outRect.bottom = spacing;
        outRect.top = spacing;

    }
}
