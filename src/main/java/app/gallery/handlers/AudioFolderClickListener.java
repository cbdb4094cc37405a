package app.gallery.handlers;

import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.AudioGalleryActivity;

public class AudioFolderClickListener implements View.OnClickListener {
    public final AudioGalleryActivity.MoveToFolderAdapter folderList;
    public final int position;

    public AudioFolderClickListener(AudioGalleryActivity.MoveToFolderAdapter folderList, int position) {
        this.folderList = folderList;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        folderList.activity.bottomBar.selectedFolderText.setText(folderList.files.get(position).getName());
        folderList.activity.selectionMode = true;
        if (folderList.activity.moveToDialog.isShowing()) {
            folderList.activity.moveToDialog.dismiss();
        }
        folderList.activity.hidePath = folderList.files.get(position).getAbsolutePath();
    }
}
