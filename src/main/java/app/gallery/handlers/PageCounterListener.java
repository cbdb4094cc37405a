/*
 * Keeps ImagePreviewActivity's position in step with the pager and rewrites the toolbar counter on
 * each page change. Only onPageSelected acts. Position is zero-based, so at index 4 of 12 images
 * the title becomes "5/12".
 */
package app.gallery.handlers;

import androidx.viewpager.widget.ViewPager;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.ImagePreviewActivity;

public class PageCounterListener implements ViewPager.OnPageChangeListener {
	public final ImagePreviewActivity activity;

	public PageCounterListener(ImagePreviewActivity imagePreviewActivity) {
		this.activity = imagePreviewActivity;
	}

	@Override
	public void onPageScrolled(int page, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.position = position;
		activity.setToolbarTitle(String.valueOf(activity.position + 1) + "/" + activity.images.size());
	}
}
