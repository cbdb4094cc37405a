/*
 * Click listener that does nothing: it keeps a reference to BottomSheetActivity, but its onClick
 * body is empty.
 */
package app.gallery.handlers;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.BottomSheetActivity;

public class EmptyClickListener implements View.OnClickListener {
	public final BottomSheetActivity activity;

	public EmptyClickListener(BottomSheetActivity bottomSheetActivity) {
		this.activity = bottomSheetActivity;
	}

	@Override
	public void onClick(View view) {
	}
}
