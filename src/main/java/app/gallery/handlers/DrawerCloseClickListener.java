package app.gallery.handlers;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.BottomSheetActivity;

/**
 * Closes the drawer on click.
 */
public class DrawerCloseClickListener implements View.OnClickListener {
	public final BottomSheetActivity activity;

	public DrawerCloseClickListener(BottomSheetActivity bottomSheetActivity) {
		this.activity = bottomSheetActivity;
	}

	@Override
	public void onClick(View view) {
		// The same value is passed to both calls.
		if (activity.drawerLayout.isDrawerOpen(8388611)) {
			activity.drawerLayout.closeDrawer(8388611);
		}
	}
}
