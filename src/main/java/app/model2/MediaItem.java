/*
 * Holds a track's title, artist, file path and album art URI, taken from the matching constructor
 * arguments.
 */
package app.model2;

import android.net.Uri;
import android.text.TextUtils;

public class MediaItem {
    public Uri albumArt;
    public String path;
    public String artist;
    public String title;

    public MediaItem(int id, int albumId, String title, String artistname, String path, String displayName, String duration, String dateAdded, Uri uri) {
        this.title = title;
        this.artist = artistname;
        this.path = path;
        if (!TextUtils.isEmpty(duration)) {
            String.valueOf(Long.valueOf(duration).longValue() / 1000);
        }
        this.albumArt = uri;
    }
}
