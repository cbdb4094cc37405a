/*
 * Button handler for the low-rating dialog shown over BottomSheetActivity. Both outcomes dismiss
 * the dialog first. Choosing feedback then opens FeedbackActivity from the activity, while cancel
 * only closes the dialog.
 */
package app.gallery.handlers;

import android.content.Intent;

import app.folderchooser.LowRatingDialog;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.FeedbackActivity;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.BottomSheetActivity;

public class FeedbackDialogCallback implements LowRatingDialog.RatingListener {
	public final BottomSheetActivity activity;
	public final LowRatingDialog dialog;

	public FeedbackDialogCallback(BottomSheetActivity activity, LowRatingDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onFeedback() {
		dialog.dismiss();
		activity.startActivity(new Intent(activity, FeedbackActivity.class));
	}

	@Override
	public void onCancel() {
		dialog.dismiss();
	}
}
