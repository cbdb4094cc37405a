/*
 * Dialog button listener that closes the given InfoDialog whether the user cancels or confirms,
 * taking no other action.
 */
package app.gallery.handlers;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.VidGalleryActivity;

import app.vault.ui.InfoDialog;

public class VideoDialogCancelAction implements InfoDialog.OnDialogButtonListener {
    public final VidGalleryActivity activity;
    public final InfoDialog dialog;

    public VideoDialogCancelAction(VidGalleryActivity activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        // Confirming behaves exactly like cancelling here: the dialog is dismissed and nothing
        // else happens.
        dialog.dismiss();
    }
}
