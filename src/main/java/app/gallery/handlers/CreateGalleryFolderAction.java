/*
 * Confirm handler for the new-folder dialog in the image gallery's move-to picker. It rejects an
 * empty name, or a name that matches an entry in the shared folder list ignoring case. Otherwise
 * it creates the directory under the active vault directory, appends it to the list and rebuilds
 * the picker's adapter. The new folder then becomes the hide target, just as if it had been tapped
 * in the picker, and both dialogs close.
 */
package app.gallery.handlers;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.GalleryActivity;

import java.io.File;
import java.util.ArrayList;

import app.util.StringUtils;
import app.vault.ui.InfoDialog;
import app.vault.ui.VaultFileUtils;

public class CreateGalleryFolderAction implements InfoDialog.OnDialogButtonListener {
    public final GalleryActivity activity;
    public final EditText folderNameInput;
    public final ArrayList<File> folders;
    public final RecyclerView folderList;
    public final InfoDialog dialog;

    public CreateGalleryFolderAction(
            GalleryActivity activity,
            EditText folderNameInput,
            ArrayList<File> folders,
            RecyclerView folderList,
            InfoDialog dialog
    ) {
        this.activity = activity;
        this.folderNameInput = folderNameInput;
        this.folders = folders;
        this.folderList = folderList;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        if (StringUtils.trimmedLength(folderNameInput) <= 0) {
            folderNameInput.setFocusable(true);
            folderNameInput.requestFocus();
            folderNameInput.setError("Enter folder name ");
            return;
        }

        // The text is used as typed, with no trim, both for the duplicate check and for the
        // directory name.
        String folderName = folderNameInput.getText().toString();
        boolean nameExists = false;
        for (File f : folders) {
            // Case is ignored, so "Photos" blocks "photos". Only names already in the list are
            // compared, not what exists on disk.
            if (f.getName().equalsIgnoreCase(folderName)) {
                nameExists = true;
                break;
            }
        }

        if (!nameExists) {
            File newFolder = new File(VaultFileUtils.getActiveVaultDir().getAbsolutePath(), folderName);
            newFolder.mkdirs();
            folders.add(newFolder);
            // The adapter is cleared first and a new MoveToFolderAdapter is then set over the same
            // list, which makes the RecyclerView rebind every row, including the added folder.
            folderList.setAdapter(null);
            folderList.setVisibility(View.VISIBLE);
            folderList.setAdapter(activity.new MoveToFolderAdapter(folders));
            activity.moveToLayout.selectedFolderText.setText(newFolder.getName());
            activity.hasTargetFolder = true;
            if (activity.moveToDialog.isShowing()) {
                activity.moveToDialog.dismiss();
            }
            activity.hidePath = newFolder.getAbsolutePath();
            dialog.dismiss();
        } else {
            folderNameInput.setFocusable(true);
            folderNameInput.requestFocus();
            folderNameInput.setError("Folder name already exist,\nTry with another folder Name");
        }
    }
}
