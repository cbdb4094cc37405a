/*
 * Quick actions for the audio screen's bottom bar. Hide asks for confirmation, then starts hiding
 * the selected items of the open album. It runs only when a target folder has been chosen;
 * otherwise the user is prompted to pick one.
 */
package app.gallery.handlers;

import android.view.View;

import app.model.ImageModel;
import app.vault.ui.InfoDialog;

import com.brilalor.musicplayervault.galleryvault.secretvault.MoveToLinear;
import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.AudioGalleryActivity;

import java.util.ArrayList;

/**
 * Callback handler for MoveToLinear quick actions.
 * Handles hide selected and move to folder actions.
 */
public class HideSelectedAction implements MoveToLinear.MoveToLinearListener {

    public final AudioGalleryActivity activity;

    public HideSelectedAction(AudioGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHideClicked() {
        // Hide selected items action
        if (activity.hasTargetFolder) {
            // The dialog is shown first, and its texts and listener are set afterwards.
            InfoDialog dialog = new InfoDialog(activity);
            dialog.show();
            dialog.titleView.setText("Hide");
            dialog.messageView.setText("Do you want to hide selected ?");
            dialog.messageView.setVisibility(View.VISIBLE);
            dialog.okButton.setText("Hide");
            // On confirm, the selected items of the section at selectedFolderIndex are collected
            // in list order. This is the section AlbumClickListener opened.
            dialog.listener = new InfoDialog.OnDialogButtonListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    ArrayList<ImageModel> list = new ArrayList<>();
                    for (int i = 0; i < AudioGalleryActivity.sections.get(AudioGalleryActivity.selectedFolderIndex).items.size(); i++) {
                        if (AudioGalleryActivity.sections.get(AudioGalleryActivity.selectedFolderIndex).items.get(i).selected) {
                            list.add(AudioGalleryActivity.sections.get(AudioGalleryActivity.selectedFolderIndex).items.get(i));
                        }
                    }
                    // The count is reset before the task starts. HideFilesTask works on the collected list.
                    activity.selectedCount = 0;
                    activity.new HideFilesTask(list).execute();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            };
        } else {
            // The folder picker turns red to point the user at the missing target.
            activity.showToast("Select folder first at bottom");
            activity.bottomBar.folderSelectionLayout.setBackgroundResource(R.drawable.red_move_to);
        }
    }

    /**
     * Opens the dialog for picking or creating a target folder. CreateFolderListener sets
     * hasTargetFolder after a folder is created there.
     */
    @Override
    public void onFolderSelectClicked() {
        // Open move to folder dialog
        AudioGalleryActivity.openMoveToDialog(activity);
    }
}
