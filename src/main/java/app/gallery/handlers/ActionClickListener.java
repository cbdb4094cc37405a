package app.gallery.handlers;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.BottomSheetActivity;

/**
 * Opens the activity's action menu.
 */
public class ActionClickListener implements View.OnClickListener {
	public final BottomSheetActivity activity;

	public ActionClickListener(BottomSheetActivity bottomSheetActivity) {
		this.activity = bottomSheetActivity;
	}

	@Override
	public void onClick(View view) {
		activity.showNewFolderDialog();
	}
}
