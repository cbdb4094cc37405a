/*
 * Pager adapter that shows one zoomable PhotoView page for each FileHolder in the shared list,
 * loading each file's image from its absolute path through Glide with a tenth-size thumbnail
 * first. instantiateItem inflates a page, sends taps to touchCallback, starts the load and adds
 * the page to the ViewPager; destroyItem removes that same view. Because pages are their own keys
 * and getItemPosition returns POSITION_NONE, a notifyDataSetChanged call rebuilds every page.
 */
package app.folder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.gallery.handlers.FileHolder;
import imageview.touch.ImageTouchCallback;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    public Activity activity;
    public ArrayList<FileHolder> items;
    public ImageTouchCallback touchCallback;

    @Override
    public Object instantiateItem(ViewGroup viewGroup, final int position) {
        // The layout is inflated with attachToRoot false, so the explicit addView further down is
        // what puts the page on screen.
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View page = inflater.inflate(R.layout.image_view_item, viewGroup, false);

        // Held as a final local so the Glide listener below can hide it when the request ends.
        final ProgressBar progressBar = page.findViewById(R.id.pbGlide);
        PhotoView imageView = page.findViewById(R.id.gifImageIV);
        // A tap on the image is passed to touchCallback.onTap().
        imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                touchCallback.onTap();
            }
        });

        // Load without disk or memory caching; the progress bar is hidden once loading ends either way
        Glide.with(activity)
                .load(items.get(position).file.getAbsolutePath())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException exc, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide still apply its normal failure handling to
                        // imageView.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // False lets Glide still set the drawable into imageView after the bar is
                        // hidden.
                        return false;
                    }
                })
                .thumbnail(0.1f)
                .into(imageView);
        ((ViewPager) viewGroup).addView(page);
        // The returned view itself is the page key, which isViewFromObject matches by identity.
        return page;
    }

    /**
     * activity is used both as the inflater source and as the Glide lifecycle owner, so loads
     * follow that activity.
     */
    public ImagePagerAdapter(Activity activity, ArrayList<FileHolder> items, ImageTouchCallback touchCallback) {
        this.activity = activity;
        // The list is stored, not copied, so the page count in getCount follows later changes to it.
        this.items = items;
        this.touchCallback = touchCallback;
    }

    /**
     * obj is the page view returned by instantiateItem, and the cast requires the root of
     * image_view_item to be a RelativeLayout.
     */
    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        ((ViewPager) viewGroup).removeView((RelativeLayout) obj);
    }

    @Override
    public int getCount() {
        // The count comes straight from the list, so every position passed to instantiateItem
        // indexes a valid entry, from 0 to size minus 1.
        return this.items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    // Always report the page as changed so pages are recreated on every data set change
    @Override
    public int getItemPosition(Object obj) {
        return POSITION_NONE;
    }
}
