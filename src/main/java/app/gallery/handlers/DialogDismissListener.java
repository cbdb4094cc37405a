/*
 * Reusable for any InfoDialog whose buttons need no effect beyond closing; the only state it holds
 * is the dialog it closes.
 */
package app.gallery.handlers;

import app.vault.ui.InfoDialog;

/**
 * Either button of the dialog only closes it.
 */
public final class DialogDismissListener implements InfoDialog.OnDialogButtonListener {
    public final InfoDialog dialog;

    public DialogDismissListener(InfoDialog dialog) {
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
