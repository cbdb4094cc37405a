/*
 * Opens one audio album when its row in the folder list is tapped: it switches the screen from the
 * folder list to the audio list and fills that list with the album's items. It writes shared state
 * on the activity, including the static selectedFolderIndex that later hide actions read.
 */
package app.gallery.handlers;

import android.content.SharedPreferences;
import android.view.View;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.AudioGalleryActivity;

public class AlbumClickListener implements View.OnClickListener
{
    public final AudioGalleryActivity.FolderListAdapter adapter;
    public final int position;

    public AlbumClickListener(AudioGalleryActivity.FolderListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {

        final AudioGalleryActivity activity = adapter.activity;

        // The flag defaults to true. The first album opened sets it to false, and later clicks
        // skip the write.
        if(activity.prefs.prefs.getBoolean("image_preview_quick", true))
        {
            SharedPreferences.Editor editor = activity.prefs.prefs.edit();
            editor.putBoolean("image_preview_quick", false);
            editor.apply();
        }

        // The options menu is rebuilt after the view flag changes, so it reflects the audio view.
        activity.audioViewActive = true;
        activity.invalidateOptionsMenu();

        // Selection starts empty for the new album.
        activity.selectedCount=0;
        AudioGalleryActivity.selectedFolderIndex = position;

        activity.setToolbarTitle(AudioGalleryActivity.sections.get(position).title);

        activity.folderList.setVisibility(View.GONE);
        activity.audioList.setVisibility(View.VISIBLE);

        activity.audioList.removeAllViews();
        activity.audioList.invalidate();

        // The album's items are copied into the activity's own list, so clearing that list later
        // leaves the section's list intact.
        activity.audioItems.clear();

        activity.audioItems.addAll(AudioGalleryActivity.sections.get(position).items);
        activity.audioAdapter = activity.new AudioListAdapter(activity.audioItems);
        activity.audioList.setAdapter(activity.audioAdapter);
    }
}
