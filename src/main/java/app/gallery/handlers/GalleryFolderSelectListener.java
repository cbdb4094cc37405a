/*
 * Click handler for a row of the image gallery's move-to picker. It makes that row's directory the
 * hide target, shows its name in the move-to bar and closes the picker.
 */
package app.gallery.handlers;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.GalleryActivity;

public class GalleryFolderSelectListener implements View.OnClickListener {
    public final GalleryActivity.MoveToFolderAdapter adapter;
    public final int position;

    public GalleryFolderSelectListener(GalleryActivity.MoveToFolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.moveToLayout.selectedFolderText.setText(adapter.files.get(position).getName());
        adapter.activity.hasTargetFolder = true;
        // The isShowing check means dismiss runs only while the picker is still displayed.
        if (adapter.activity.moveToDialog.isShowing()) {
            adapter.activity.moveToDialog.dismiss();
        }
        adapter.activity.hidePath = adapter.files.get(position).getAbsolutePath();
    }
}
