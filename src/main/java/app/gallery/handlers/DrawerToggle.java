package app.gallery.handlers;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.BottomSheetActivity;

/**
 * Drawer toggle that slides the main content with the drawer.
 */
public class DrawerToggle extends b.b.k.c_2 {
	public final BottomSheetActivity activity;

	public DrawerToggle(BottomSheetActivity bottomSheetActivity, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar, int openRes, int closeRes) {
		super(hostActivity, drawerLayout, toolbar, openRes, closeRes);
		this.activity = bottomSheetActivity;
	}

	@Override
	public void b(View view, float slideOffset) {
		super.b(view, slideOffset);
		// Move the content along with the drawer and keep the drawer on top
		activity.contentView.setTranslationX(((float) activity.drawerView.getWidth()) * slideOffset);
		// Brought to front and re-laid-out on every slide step so the drawer keeps drawing above
		// the shifted content.
		activity.drawerLayout.bringChildToFront(activity.drawerView);
		activity.drawerLayout.requestLayout();
	}

	@Override
	public void c(View view) {
		e(1.0f);
		if (e) {
			a.d(g);
		}
	}

	@Override
	public void d(View view) {
		e(0.0f);
		if (e) {
			a.d(f);
		}
	}
}
