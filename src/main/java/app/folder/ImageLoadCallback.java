package app.folder;

import android.view.View;

import c.c.a.q.g.a_2;

public class ImageLoadCallback implements c.c.a.q.c_2 {
    public final GalleryFragment.ViewHolder holder;

    public ImageLoadCallback(GalleryFragment fragment, GalleryFragment.ViewHolder viewHolder) {
        holder = viewHolder;
    }


    @Override
    public boolean a(Exception e, Object model, a_2 target, boolean isFirstResource) {
        // A failed load hides the indicator with 8 (View.GONE); a delivered resource shows it.
        this.holder.indicatorView.setVisibility(8);
        return false;
    }

    @Override
    public boolean b(Object resource, Object model, a_2 target, boolean isFromMemoryCache, boolean isFirstResource) {
        this.holder.indicatorView.setVisibility(View.VISIBLE);
        return false;
    }


}
