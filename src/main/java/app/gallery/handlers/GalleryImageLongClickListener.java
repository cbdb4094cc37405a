/*
 * Long-press handler for a grid image. It builds a fresh preview view for the image's path and
 * shows it as the only child of the activity's preview overlay. The preview's close control hides
 * the overlay and removes its children again.
 */
package app.gallery.handlers;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.GalleryActivity;

import app.widget.ImagePreviewView;

public class GalleryImageLongClickListener implements View.OnLongClickListener {
    public final GalleryActivity.ImageGridAdapter adapter;
    public final int position;

    public GalleryImageLongClickListener(GalleryActivity.ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        ImagePreviewView preview = new ImagePreviewView(adapter.activity);
        preview.setImagePreview(adapter.images.get(position).path);
        preview.findViewById(R.id.ttclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.activity.previewHelperLayout.setVisibility(View.GONE);
                adapter.activity.previewHelperLayout.removeAllViews();
            }
        });
        adapter.activity.previewHelperLayout.setVisibility(View.VISIBLE);
        // Existing children are removed before the add, so a new long press replaces any earlier
        // preview instead of stacking on top of it.
        adapter.activity.previewHelperLayout.removeAllViews();
        adapter.activity.previewHelperLayout.addView(preview);
        // Returning true marks the long press as consumed.
        return true;
    }
}
