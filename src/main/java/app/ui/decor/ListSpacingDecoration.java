package app.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListSpacingDecoration extends RecyclerView.l {
    public int spacing;

    public ListSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }


    @Override
    public void d(Rect outRect, View view, RecyclerView parent, RecyclerView.x state) {
        outRect.left = spacing;
        outRect.right = parent.J(view) == parent.getAdapter().a() - 1 ? this.spacing : 0;
        outRect.bottom = spacing;
        outRect.top = spacing;

    }
}
