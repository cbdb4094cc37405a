/*
 * Click handler for one row of the audio move-to-folder picker. It makes that row's directory the
 * hide target, shows the directory's name in the bottom bar and closes the picker dialog.
 */
package app.gallery.handlers;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.AudioGalleryActivity;

public class AudioFolderClickListener implements View.OnClickListener {
    public final AudioGalleryActivity.MoveToFolderAdapter adapter;
    public final int position;

    public AudioFolderClickListener(AudioGalleryActivity.MoveToFolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.bottomBar.selectedFolderText.setText(adapter.files.get(position).getName());
        adapter.activity.hasTargetFolder = true;
        // The isShowing check means dismiss runs only while the picker is still on screen.
        if (adapter.activity.moveToDialog.isShowing()) {
            adapter.activity.moveToDialog.dismiss();
        }
        // The absolute path is stored, so the target does not depend on the current working
        // directory.
        adapter.activity.hidePath = adapter.files.get(position).getAbsolutePath();
    }
}
