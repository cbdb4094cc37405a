/*
 * A layout that fills its parent, inflates image_preview_view into itself and shows one image
 * file. Glide loads and decodes the path off the main thread, then sets the result on imageView.
 */
package app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import com.bumptech.glide.Glide;

/**
 * The photo picker's long-press preview: the image, zoomable by pinch, and its close button
 * ttclose.
 */
public class ImagePreviewView extends RelativeLayout {
    public ImageView imageView;

    public ImagePreviewView(Context context) {
        super(context);
        // Matching the parent in both directions makes the preview cover whatever container it is
        // added to.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater.from(context).inflate(R.layout.image_preview_view, this);
        this.imageView = findViewById(R.id.ivImagePreview);
    }

    // Loads the image at path into the zoomable view.
    public void setImagePreview(String path) {
        Glide.with(getContext()).load(path).into(this.imageView);
    }
}
