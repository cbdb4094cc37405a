/*
 * Loads audio files off the UI thread, then wires the folder and audio lists on the UI thread. The
 * folder list gets its adapter here. The audio list gets only its layout and spacing, because its
 * adapter is set when an album is clicked.
 */
package app.gallery.handlers;

import android.os.AsyncTask;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.decor.ListSpacingDecoration;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.AudioGalleryActivity;

public class AudioLoadTask extends AsyncTask<Void, Void, Void>
{
    public final AudioGalleryActivity activity;

    public AudioLoadTask(AudioGalleryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    public Void doInBackground(Void... params)
    {
        try
        {
            // Runs on the background thread, so the list views are set up only afterwards, in
            // onPostExecute.
            AudioGalleryActivity.loadAudioFiles(activity);
        } catch (Throwable e)
        {
            // loading errors are ignored
        }

        return null;
    }

    @Override
    public void onPostExecute(Void result)
    {
        super.onPostExecute(result);

        activity.folderList.setHasFixedSize(true);
        activity.folderList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // A new adapter is built after loading, so it reads the freshly loaded data.
        activity.folderAdapter = activity.new FolderListAdapter();
        activity.folderList.setAdapter(activity.folderAdapter);

        activity.audioList.setHasFixedSize(true);
        activity.audioList.setLayoutManager(new LinearLayoutManager(activity));
        activity.audioList.addItemDecoration(new ListSpacingDecoration(1));
    }
}
