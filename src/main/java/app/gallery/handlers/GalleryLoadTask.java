/*
 * Groups device images into folder sections. It queries the media store in the background, then
 * rebuilds the folder and image adapters on the UI thread. The static folders list is cleared
 * before the query and filled during it. Each section is keyed by its parent directory path,
 * stored in subtitle. The query arguments come from the activity, and the task writes the column
 * indices and per-row scratch values back onto the activity.
 */
package app.gallery.handlers;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import app.model.ImageModel;
import app.ui.decor.Section;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.GalleryActivity;

import java.io.File;
import java.util.ArrayList;

public class GalleryLoadTask extends AsyncTask<Void, Void, Void>
{
    public final GalleryActivity activity;

    public GalleryLoadTask(GalleryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPreExecute()
    {
        super.onPreExecute();
        // This runs on the UI thread before the background work, so each run starts from an empty
        // section list.
        GalleryActivity.folders.clear();
    }

    @Override
    public Void doInBackground(Void... params)
    {
        ContentResolver mContentResolver = activity.getApplicationContext().getContentResolver();

        Cursor cursor = mContentResolver.query(activity.contentUri,
                activity.projection, // Which columns to return
                activity.mimeSelection,
                activity.mimeTypes,
                activity.sortOrder);
        // The column indices are looked up once and reused for every row.
        activity.dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        activity.bucketNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

        while (cursor.moveToNext())
        {
            activity.currentPath = cursor.getString(activity.dataColumn);

            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            String name = cursor.getString(activity.bucketNameColumn);

            try
            {
                // If a path has no ".", substring(-1) throws. The catch below then skips that row.
                String extension = activity.currentPath.substring(activity.currentPath.lastIndexOf("."));
                // Linear search for a folder whose subtitle equals the file's parent path.
                // sectionExists is the found flag and sectionIndex the found index; the
                // flag starts false, so an empty list, as on a reload, finds nothing.
                activity.sectionExists = false;
                for (int i = 0; i < GalleryActivity.folders.size(); i++)
                {
                    if (GalleryActivity.folders.get(i).subtitle.equals(activity.currentPath.substring(0, activity.currentPath.lastIndexOf("/"))))
                    {
                        activity.sectionExists = true;
                        activity.sectionIndex = i;
                        break;
                    }
                    else
                    {
                        activity.sectionExists = false;
                    }
                }

                // A row whose folder already has a section joins it whatever its extension. The
                // extension test applies only when a folder's first section is created.
                if (activity.sectionExists)
                {
                    ArrayList<ImageModel> items = new ArrayList<>();
                    items.addAll(GalleryActivity.folders.get(activity.sectionIndex).items);
                    items.add(new ImageModel(id, name, activity.currentPath, false));

                    // The section gets a new list holding the old items plus the new one, instead
                    // of having its existing list changed.
                    GalleryActivity.folders.get(activity.sectionIndex).items = items;

                    continue;
                }

                // For example, "/sdcard/DCIM/Cam/a.jpg" has extension ".jpg" and starts a section
                // titled "Cam" with subtitle "/sdcard/DCIM/Cam". Sections are created in the order
                // their folders first appear in the cursor's sort order.
                if (extension.equalsIgnoreCase(".png")
                        || extension.equalsIgnoreCase(".jpeg")
                        || extension.equalsIgnoreCase(".jpg")
                        || extension.equalsIgnoreCase(".gif"))
                {
                    ArrayList<ImageModel> items = new ArrayList<>();
                    items.add(new ImageModel(id, name, activity.currentPath, false));

                    Section section = new Section();
                    section.title = new File(activity.currentPath).getParentFile().getName();
                    section.items = items;
                    section.subtitle = activity.currentPath.substring(0, activity.currentPath.lastIndexOf(
                            "/"));

                    GalleryActivity.folders.add(section);
                }
            }
            catch (Exception e)
            {
                // A failure on one row is logged and the loop moves on to the next row.
                e.printStackTrace();
            }
        }
        cursor.close();

        return null;
    }

    @Override
    public void onPostExecute(Void result)
    {
        super.onPostExecute(result);

        try
        {
            // Removing old views is wrapped in a try, so a failure there still lets the new
            // adapters be set.
            activity.folderList.removeAllViews();
            activity.folderList.invalidate();

            activity.folderImagesList.removeAllViews();
            activity.folderImagesList.invalidate();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        activity.folderAdapter = activity.new FolderAdapter();
        activity.folderList.setAdapter(activity.folderAdapter);

        // The image grid is built from activity.images, not from the sections loaded here.
        activity.imageAdapter = activity.new ImageGridAdapter(activity.images);
        activity.folderImagesList.setAdapter(activity.imageAdapter);
    }
}
