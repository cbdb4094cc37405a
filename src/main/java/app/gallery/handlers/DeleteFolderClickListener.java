/*
 * Click handler that closes the dialog it holds first and then opens the delete-folder
 * confirmation through BottomSheetActivity's static helper, passing text on unchanged.
 */
package app.gallery.handlers;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.BottomSheetActivity;

import app.vault.ui.InfoDialog;

public class DeleteFolderClickListener implements View.OnClickListener {
    public final BottomSheetActivity activity;
    public final InfoDialog dialog;
    public final String text;

    public DeleteFolderClickListener(BottomSheetActivity activity, InfoDialog dialog, String text) {
        this.activity = activity;
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        BottomSheetActivity.showDeleteFolderDialog(activity, text);
    }
}
