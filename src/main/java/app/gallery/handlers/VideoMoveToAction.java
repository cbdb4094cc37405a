/*
 * Listener for the video gallery's move-to bar. Hiding needs a chosen target folder, signalled by
 * hasHidePath. With a target it asks for confirmation, then gathers the selected items of the
 * current static section, resets the selection count and runs HideVideoTask on them. Without a
 * target it shows a toast and marks the folder selector red. Choosing a folder opens the move-to
 * picker.
 */
package app.gallery.handlers;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.MoveToLinear;
import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.VidGalleryActivity;

import java.util.ArrayList;

import app.model.ImageModel;
import app.vault.ui.InfoDialog;

public class VideoMoveToAction implements MoveToLinear.MoveToLinearListener {
    public final VidGalleryActivity activity;

    public VideoMoveToAction(VidGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHideClicked() {
        if (activity.hasHidePath) {
            final InfoDialog dialog = new InfoDialog(activity);
            dialog.show();
            dialog.titleView.setText("Hide");
            dialog.messageView.setText("Do you want to hide selected ?");
            dialog.messageView.setVisibility(View.VISIBLE);
            dialog.okButton.setText("Hide");
            dialog.listener = new InfoDialog.OnDialogButtonListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    ArrayList<ImageModel> imagesToHide = new ArrayList<>();
                    // Only the section at currentSection is scanned, so items selected in any
                    // other section are not hidden.
                    for (ImageModel f : VidGalleryActivity.sections.get(VidGalleryActivity.currentSection).items) {
                        if (f.selected) {
                            imagesToHide.add(f);
                        }
                    }
                    // The count is zeroed before the task starts, while the items' selected flags
                    // are left unchanged here.
                    activity.selectedCount = 0;
                    activity.new HideVideoTask(imagesToHide).execute();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            };
        } else {
            activity.showToast("Select folder first at bottom");
            // The red background points the user to the folder selector that must be used before
            // hiding.
            activity.moveToLayout.folderSelectionLayout.setBackgroundResource(R.drawable.red_move_to);
        }
    }

    @Override
    public void onFolderSelectClicked() {
        VidGalleryActivity.openMoveToDialog(activity);
    }
}
