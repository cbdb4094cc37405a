package app.gallery.handlers;

import app.model.ImageModel;

import com.brilalor.musicplayervault.galleryvault.secretvault.MoveToLinear;
import com.brilalor.musicplayervault.galleryvault.secretvault.R;
import com.brilalor.musicplayervault.galleryvault.secretvault.activities.GalleryActivity;

import java.util.ArrayList;

/**
 * Callback handler for MoveToLinear quick actions.
 * Handles move and move to folder actions.
 */
public class GalleryMoveListener implements MoveToLinear.MoveToLinearListener
{
    public final GalleryActivity activity;

    public GalleryMoveListener(GalleryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onHideClicked()
    {
        // Move selected items action
        if (activity.hasTargetFolder)
        {
            // Gathers the selected items of the folder at currentFolderIndex, in list order.
            ArrayList<ImageModel> list = new ArrayList<>();
            for (int i = 0; i < GalleryActivity.folders.get(GalleryActivity.currentFolderIndex).items.size(); i++)
            {
                if (GalleryActivity.folders.get(GalleryActivity.currentFolderIndex).items.get(i).selected)
                {
                    list.add(GalleryActivity.folders.get(GalleryActivity.currentFolderIndex).items.get(i));
                }
            }
            // The count is reset before the task starts; no arguments are passed.
            activity.selectedCount = 0;
            activity.new HideImagesTask(list).execute();
        }
        else
        {
            activity.showToast("Select folder first at bottom");
            // The red background points the user at the folder picker.
            activity.moveToLayout.folderSelectionLayout.setBackgroundResource(R.drawable.red_move_to);
        }
    }

    @Override
    public void onFolderSelectClicked()
    {
        // Open the move to folder dialog
        GalleryActivity.launchMoveTo(activity);
    }
}
