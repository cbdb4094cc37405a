/*
 * Dialog button listener whose confirm and cancel both just dismiss the dialog it was built with,
 * so either button simply closes it.
 */
package app.gallery.handlers;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.BottomSheetActivity;

import app.vault.ui.InfoDialog;

public class BottomSheetCancelAction implements InfoDialog.OnDialogButtonListener {
    public final BottomSheetActivity activity;
    public final InfoDialog dialog;

    public BottomSheetCancelAction(BottomSheetActivity activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }
}
