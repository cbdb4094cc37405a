/*
 * Glide request listener that makes the thumbView of one InFolderAdapter row holder follow the
 * outcome of a single drawable load.
 */
package app.folder;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadCallback implements RequestListener<Drawable> {
    /**
     * Set once at construction; both callbacks change only this holder's thumbView and never look
     * at the drawable, model or target.
     */
    public final InFolderAdapter.FileViewHolder holder;

    public ImageLoadCallback(InFolderAdapter adapter, InFolderAdapter.FileViewHolder holder) {
        this.holder = holder;
    }


    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // A failed load hides the indicator; a delivered resource shows it.
        this.holder.thumbView.setVisibility(View.GONE);
        // Returning false does not consume the event, so Glide still runs its default failure
        // handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.holder.thumbView.setVisibility(View.VISIBLE);
        // False here lets Glide still hand the resource to the target as usual.
        return false;
    }


}
