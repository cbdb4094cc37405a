/*
 * Handles the rating dialog. Every outcome resets the stored rate counter to 0. A full score opens
 * the app's store page. A lower score opens a feedback dialog prefilled with that score, and
 * closing or postponing just dismisses.
 */
package app.gallery.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import app.folderchooser.LowRatingDialog;
import app.folderchooser.RatingDialog;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.VaultSettingActivity;

public class RatingListener implements RatingDialog.Listener
{
    public final VaultSettingActivity activity;
    public final RatingDialog dialog;

    public RatingListener(final VaultSettingActivity activity,
                          final RatingDialog dialog)
    {
        super();

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onRatingSubmitted(final float rate)
    {
        SharedPreferences.Editor editor = activity.prefs.prefs.edit();
        editor.putInt("key_rate_counter", 0);
        editor.apply();

        // Only exactly 5 counts as a full score; 4.5 takes the low-rating path.
        if (rate == 5)
        {
            dialog.dismiss();
            try
            {
                // If no app handles the market URI, startActivity throws. The catch then opens the
                // same store page in a web browser.
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
            }
            catch (Exception e)
            {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        }
        else
        {
            // The low-rating dialog is shown before its rating bar is set, and the original dialog
            // is dismissed only after it.
            LowRatingDialog lowRatingDialog = new LowRatingDialog(activity);
            lowRatingDialog.show();
            lowRatingDialog.rb.setRating(rate);
            lowRatingDialog.ratingListener = new FeedbackDialogListener(activity, lowRatingDialog);

            dialog.dismiss();
        }
    }

    @Override
    public void onNegative()
    {
        SharedPreferences.Editor editor = activity.prefs.prefs.edit();
        editor.putInt("key_rate_counter", 0);
        editor.apply();
        dialog.dismiss();
    }

    @Override
    public void onLater()
    {
        SharedPreferences.Editor editor = activity.prefs.prefs.edit();
        editor.putInt("key_rate_counter", 0);
        editor.apply();
        dialog.dismiss();
    }
}
