/*
 * Handles the create-folder dialog. It validates the typed name, makes the folder inside the
 * active vault directory, and selects it as the move target. On failure it leaves the dialog open
 * and puts an error on the name field. On success it updates the folder picker list, the bottom
 * bar, the move-to dialog and the activity's hidePath.
 */
package app.gallery.handlers;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.util.StringUtils;
import app.vault.ui.InfoDialog;
import app.vault.ui.VaultFileUtils;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.AudioGalleryActivity;

import java.io.File;
import java.util.ArrayList;

public class CreateFolderListener implements InfoDialog.OnDialogButtonListener
{
    public final AudioGalleryActivity activity;
    public final InfoDialog dialog;
    public final EditText nameField;
    public final ArrayList<File> folders;
    public final RecyclerView recyclerView;

    public CreateFolderListener(AudioGalleryActivity activity,
                                EditText nameField,
                                ArrayList<File> folders,
                                RecyclerView recyclerView,
                                InfoDialog dialog)
    {
        this.activity = activity;
        this.nameField = nameField;
        this.folders = folders;
        this.recyclerView = recyclerView;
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
        // Each failing branch sets a message and a field, and the shared error display at the end
        // of the method shows them.
        String message = null;
        EditText field = null;

        // An empty name or one made only of spaces is rejected.
        if (StringUtils.trimmedLength(nameField) <= 0)
        {
            message = "Enter folder name ";
            field = nameField;
        }
        else
        {
            String name = nameField.getText().toString();

            // The duplicate check ignores case, so "Music" is rejected when "music" already
            // exists. It uses the untrimmed text, the same text that becomes the folder name.
            boolean exist = false;
            for (File folder : folders)
            {
                if (folder.getName().equalsIgnoreCase(name))
                {
                    exist = true;
                    break;
                }
            }

            if (exist)
            {
                message = "Folder name already exist,\nTry with another folder Name";
                field = nameField;
            }
            else
            {
                File newFolder = new File(VaultFileUtils.getActiveVaultDir().getAbsolutePath(), name);
                newFolder.mkdirs();

                folders.add(newFolder);
                // The adapter is cleared first, and a new adapter is built over the list that now
                // contains the new folder.
                recyclerView.setAdapter(null);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(activity.new MoveToFolderAdapter(folders));

                // The new folder becomes the move target: the bottom bar shows its name and
                // hasTargetFolder is set.
                activity.bottomBar.selectedFolderText.setText(newFolder.getName());
                activity.hasTargetFolder = true;

                if (activity.moveToDialog.isShowing())
                {
                    activity.moveToDialog.dismiss();
                }

                activity.hidePath = newFolder.getAbsolutePath();
                dialog.dismiss();

                // Returning here skips the error display below.
                return;
            }
        }

        field.setFocusable(true);
        field.requestFocus();
        field.setError(message);
    }
}
