/*
 * Drawer toggle for BottomSheetActivity that adds a push effect to the standard toolbar drawer
 * toggle. The super call keeps the icon animation. The override then shifts the root layout by the
 * drawer's width times the slide fraction on every slide event.
 */
package app.gallery.handlers;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.BottomSheetActivity;

public class DrawerToggle extends ActionBarDrawerToggle {
	public final BottomSheetActivity activity;

	public DrawerToggle(BottomSheetActivity bottomSheetActivity, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar, int openRes, int closeRes) {
		super(hostActivity, drawerLayout, toolbar, openRes, closeRes);
		this.activity = bottomSheetActivity;
	}

	@Override
	public void onDrawerSlide(View view, float slideOffset) {
		super.onDrawerSlide(view, slideOffset);
		// Move the content along with the drawer and keep the drawer on top
		activity.rootLayout.setTranslationX(activity.navigationView.getWidth() * slideOffset);
		activity.drawerLayout.bringChildToFront(activity.navigationView);
		activity.drawerLayout.requestLayout();
	}
}
