/*
 * Closes the navigation drawer of BottomSheetActivity on a click and acts on the start-side drawer
 * only. The isDrawerOpen check makes a click while that drawer is already closed do nothing.
 */
package app.gallery.handlers;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.BottomSheetActivity;

public class DrawerCloseClickListener implements View.OnClickListener {
	public final BottomSheetActivity activity;

	public DrawerCloseClickListener(BottomSheetActivity bottomSheetActivity) {
		this.activity = bottomSheetActivity;
	}

	@Override
	public void onClick(View view) {
		if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
			activity.drawerLayout.closeDrawer(GravityCompat.START);
		}
	}
}
