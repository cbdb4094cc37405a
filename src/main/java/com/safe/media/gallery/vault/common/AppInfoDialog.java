/*
 * Fills and shows a one-button dialog for the vault home. The title comes from the app_name string
 * and the message is a fixed text with the version. The cancel button is hidden and the OK button
 * reads "Got It".
 */
package com.safe.media.gallery.vault.common;

import android.app.Activity;

import app.gallery.handlers.DialogDismissListener;
import app.vault.ui.InfoDialog;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import android.view.View;

/**
 * The vault home's info dialog: what the app does and its version, with a single button.
 */
public class AppInfoDialog {
    public static void show(Activity activity) {
        final InfoDialog infoDialog = new InfoDialog(activity);
        infoDialog.show();
        infoDialog.titleView.setText(activity.getString(R.string.app_name));
        infoDialog.messageView.setText("A music player that keeps your photos, videos, audio and documents in a vault locked by a passcode.\n\nApp Version : v1.9");
        infoDialog.messageView.setVisibility(View.VISIBLE);
        infoDialog.hideCancelButton();
        infoDialog.okButton.setText("Got It");
        // The dialog is shown before any view is changed, and its listener is a
        // DialogDismissListener built on the same dialog.
        infoDialog.listener = new DialogDismissListener(infoDialog);
    }
}
