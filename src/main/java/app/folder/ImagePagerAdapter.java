package app.folder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import b.y.a.a_2;

import app.gallery.handlers.FileHolder;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends a_2 {

    public Activity activity;
    public ArrayList<FileHolder> items;
    public c.b.a.b_2.b_3 touchCallback;

    @Override
    public Object f(ViewGroup viewGroup, final int position) {
        // "layout_inflater" is the same key as Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater from = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        // Not attached here because the view is added to the pager below; attaching it twice would
        // fail.
        View inflate = from.inflate(R.layout.image_view_item, viewGroup, false);

        final ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.pbGlide);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.gifImageIV);
        // Each page gets its own touch listener, and all of them report to the one shared
        // callback.
        imageView.setOnTouchListener(new c.b.a.b_2(viewGroup.getContext(), touchCallback));

        // Load without disk or memory caching; the progress bar is hidden once loading ends either way
        c.c.a.b_2 request = c.c.a.n.j.g.a(activity)
                .d(items.get(position).file.getAbsolutePath());
        request.u = c.c.a.m.i.b_2.NONE;
        request.q = false;
        request.m = new c.c.a.q.c_2() {
            @Override
            public boolean a(Exception exc, Object model, c.c.a.q.g.a_2 target, boolean isFirstResource) {
                // 8 equals View.GONE.
                progressBar.setVisibility(8);
                return false;
            }

            @Override
            public boolean b(Object resource, Object model, c.c.a.q.g.a_2 target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar.setVisibility(8);
                return false;
            }
        };
        request.k(0.1f);
        request.j(imageView);
        ((ViewPager) viewGroup).addView(inflate);
        // The returned view itself is the page key, which g matches by identity.
        return inflate;
    }

    public ImagePagerAdapter(Activity activity, ArrayList<FileHolder> arrayList, c.b.a.b_2.b_3 imageTouchCallback) {
        this.activity = activity;
        // The list is stored, not copied, so the page count in c follows later changes to it.
        this.items = arrayList;
        this.touchCallback = imageTouchCallback;
    }

    /**
     * The page root must be a RelativeLayout, or this cast throws.
     */
    @Override
    public void a(ViewGroup viewGroup, int position, Object obj) {
        ((ViewPager) viewGroup).removeView((RelativeLayout) obj);
    }

    @Override
    public int c() {
        return this.items.size();
    }

    @Override
    public boolean g(View view, Object obj) {
        return view == obj;
    }

    // Always report the page as changed so pages are recreated on every data set change
    @Override
    public int d(Object obj) {
        return -2;
    }
}
