/*
 * Tests register one provider, fill it with add and read it back with count, while the activity
 * under test reaches the same table through query and delete. Both query and delete narrow rows
 * first by the media type the URI path names and then by the caller's own selection, so a video
 * query never sees images or audio.
 */
package testutil;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * The device's media store for tests: one table of files, served for the "media" authority as
 * a device serves it (images, video and audio by their URIs, every file through the files URI).
 * Deleting a row deletes its file, as a device does.
 */
public class MediaStoreProvider extends ContentProvider {
    public static final int IMAGE = 1, AUDIO = 2, VIDEO = 3;
    public SQLiteDatabase db;

    public static MediaStoreProvider register() {
        return Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get();
    }

    @Override
    public boolean onCreate() {
        // An in-memory database, so each registered provider starts empty and nothing carries over
        // between tests.
        db = SQLiteDatabase.create(null);
        // The columns carry MediaStore's names, so projections, selections and sort orders written
        // for the real store work here.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                + " bucket_display_name TEXT, bucket_id TEXT, mime_type TEXT, media_type INTEGER, title TEXT,"
                + " title_key TEXT, artist TEXT, album TEXT, album_id INTEGER, duration INTEGER,"
                + " is_music INTEGER, _size INTEGER, date_added INTEGER, date_modified INTEGER)");
        return true;
    }

    /**
     * Writes a file of the given size and adds its row; later files are newer.
     */
    public File add(File file, int mediaType, String mime, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        // Writes the given count of zero bytes, replacing any existing file, so _size matches the
        // file's length.
        java.nio.file.Files.write(file.toPath(), new byte[bytes]);
        String name = file.getName();
        // Drops the last extension: a.mp4 gives a, and a name with no dot is kept whole.
        String title = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("bucket_display_name", file.getParentFile().getName());
        // Derived from the parent path, so files in one folder share a bucket_id.
        values.put("bucket_id", String.valueOf(file.getParent().hashCode()));
        values.put("mime_type", mime);
        values.put("media_type", mediaType);
        values.put("title", title);
        values.put("title_key", title.toLowerCase());
        values.put("artist", "Artist of " + title);
        values.put("album", "Album");
        values.put("album_id", 1);
        values.put("duration", 1000);
        values.put("is_music", mediaType == AUDIO ? 1 : 0);
        values.put("_size", bytes);
        // The row count plus one: the first file added gets 1 and the third gets 3.
        long now = db.compileStatement("SELECT COUNT(*) FROM files").simpleQueryForLong() + 1;
        values.put("date_added", now);
        values.put("date_modified", now);
        db.insert("files", null, values);
        return file;
    }

    public int count() {
        return (int) db.compileStatement("SELECT COUNT(*) FROM files").simpleQueryForLong();
    }

    static String typeOf(Uri uri) {
        String path = uri.getPath();
        if (path.contains("/images/")) return "media_type = " + IMAGE;
        if (path.contains("/video/")) return "media_type = " + VIDEO;
        if (path.contains("/audio/")) return "media_type = " + AUDIO;
        // The files URI, or any other path, matches every row.
        return "1";
    }

    static String where(Uri uri, String selection) {
        // The caller's selection is bracketed so any OR inside it stays within the type filter.
        return typeOf(uri) + (selection == null ? "" : " AND (" + selection + ")");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("files", projection, where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // The files of the matching rows are deleted before the rows, using the same filter and
        // arguments.
        Cursor cursor = db.query("files", new String[]{"_data"}, where(uri, selection), args, null, null, null);
        while (cursor.moveToNext()) {
            new File(cursor.getString(0)).delete();
        }
        cursor.close();
        return db.delete("files", where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Rows come only from add; insert and update change nothing.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
