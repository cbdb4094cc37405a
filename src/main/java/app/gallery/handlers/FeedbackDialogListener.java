/*
 * Handles the low-rating dialog. Asking for feedback closes the dialog and opens the feedback
 * screen. Cancel only closes it.
 */
package app.gallery.handlers;

import android.content.Intent;

import app.folderchooser.LowRatingDialog;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.FeedbackActivity;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.VaultSettingActivity;

public class FeedbackDialogListener implements LowRatingDialog.RatingListener
{
    public final VaultSettingActivity activity;
    public final LowRatingDialog lowRatingDialog;

    public FeedbackDialogListener(VaultSettingActivity activity,
                                  LowRatingDialog lowRatingDialog)
    {
        this.activity = activity;
        this.lowRatingDialog = lowRatingDialog;
    }

    @Override
    public void onFeedback()
    {
        // The dialog is dismissed before the next activity starts.
        lowRatingDialog.dismiss();
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    @Override
    public void onCancel()
    {
        lowRatingDialog.dismiss();
    }
}
