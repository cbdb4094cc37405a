/*
 * Click handler from a folder's options dialog. It closes that dialog first and then opens
 * BottomSheetActivity's rename dialog for file, so the options dialog is gone before the rename
 * dialog appears.
 */
package app.gallery.handlers;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.BottomSheetActivity;

import java.io.File;

import app.vault.ui.InfoDialog;

public class RenameFolderClickListener implements View.OnClickListener {
    public final BottomSheetActivity activity;
    public final InfoDialog dialog;
    public final File file;

    public RenameFolderClickListener(BottomSheetActivity activity, InfoDialog dialog, File file) {
        this.activity = activity;
        this.dialog = dialog;
        this.file = file;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        BottomSheetActivity.showRenameDialog(activity, file);
    }
}
