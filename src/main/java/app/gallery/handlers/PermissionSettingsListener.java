/*
 * Handles the permission dialog. Confirm opens the system details page for this app, and cancel
 * only closes the dialog.
 */
package app.gallery.handlers;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.vault.ui.InfoDialog;
import app.vault.ui.StorageAccessActivity;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.PermissionActivity;

/**
 * Handler for the confirm button in the permission dialog.
 * Opens the app's details settings page.
 */
public final class PermissionSettingsListener implements InfoDialog.OnDialogButtonListener
{
    public final PermissionActivity activity;
    public final InfoDialog dialog;

    public PermissionSettingsListener(PermissionActivity activity, InfoDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel()
    {
        dialog.dismiss();
    }

    @Override
    public void onConfirm()
    {
        // The static flag and exitOnHome are both set before the app leaves for system settings.
        StorageAccessActivity.permissionRequested = 1;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        activity.exitOnHome = false;
        // The result comes back to the activity under request code 1112.
        activity.startActivityForResult(intent, 1112);

        dialog.dismiss();
    }
}
