/*
 * Button handler for an information dialog on the audio screen. Confirm and cancel both just close
 * the dialog.
 */
package app.gallery.handlers;

import app.vault.ui.InfoDialog;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.AudioGalleryActivity;

public class AudioDialogListener implements InfoDialog.OnDialogButtonListener
{
    public final AudioGalleryActivity activity;
    public final InfoDialog dialog;

    public AudioDialogListener(AudioGalleryActivity activity,
                               InfoDialog dialog)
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
        // Confirm does nothing beyond dismissing the dialog.
        dialog.dismiss();
    }
}
