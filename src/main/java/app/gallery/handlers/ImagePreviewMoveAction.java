/*
 * Move-to dialog listener for the image preview screen. Confirm closes the dialog and starts the
 * activity's MoveTask with the folder name and directory at the spinner's selected index.
 */
package app.gallery.handlers;

import android.widget.Spinner;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.ImagePreviewActivity;

import java.io.File;
import java.util.ArrayList;

import app.vault.ui.InfoDialog;

public class ImagePreviewMoveAction implements InfoDialog.OnDialogButtonListener {
    public final ImagePreviewActivity activity;
    public final InfoDialog dialog;
    public final ArrayList<String> names;
    public final Spinner spinner;
    public final ArrayList<File> files;

    public ImagePreviewMoveAction(ImagePreviewActivity activity, InfoDialog dialog, ArrayList<String> names, Spinner spinner, ArrayList<File> files) {
        this.activity = activity;
        this.dialog = dialog;
        this.names = names;
        this.spinner = spinner;
        this.files = files;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        // Both lists are read at the same spinner index, so names and files must have the same
        // order and length.
        activity.new MoveTask(names.get(spinner.getSelectedItemPosition()), files.get(spinner.getSelectedItemPosition())).execute();
    }
}
