/*
 * Builds a list of songs from MediaStore audio when its view is created and shows it in a
 * RecyclerView, or shows an empty view and a toast when nothing is found. The query result is
 * stored in MusicPlayerActivity's static songCursor, read back into MediaItem objects and then
 * closed. The items and the attached ItemSelectionListener are handed to a SongAdapter. The
 * listener comes from onAttach, which requires the hosting context to implement
 * ItemSelectionListener, and the fragment lifecycle runs onAttach before onCreateView.
 */
package app.songs;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ItemSelectionListener;
import app.model2.MediaItem;
import app.songs.adapter.SongAdapter;
import app.vault.ui.AllSongsFragment;

import com.brilalor.musicplayervault.galleryvault.secretvault.MusicPlayerActivity;
import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import java.util.ArrayList;

/**
 * A fragment representing a list of songs.
 * Activities containing this fragment MUST implement the
 * ItemSelectionListener interface.
 */
public final class SongListFragment extends AllSongsFragment {

    /**
     * Stays 1 unless the arguments supply "column-count"; any value of 1 or less gives a
     * single-column linear list.
     */
    public int columnCount = 1;
    public ItemSelectionListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent from a non-null bundle, and 0 also selects
            // the linear layout below.
            columnCount = getArguments().getInt("column-count");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {


        View view = inflater.inflate(listLayout, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.list);
        Context context = recyclerView.getContext();
        recyclerView.removeAllViews();
        recyclerView.invalidate();
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            // A count of 3, for example, lays the songs out three to a row.
            recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        }

        // Only rows flagged as music are returned, sorted by title_key. The result goes into the
        // shared static cursor and is read back through getCursor().
        MusicPlayerActivity.songCursor = MusicPlayerActivity.instance.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MusicPlayerActivity.projection, "is_music != 0", null, "title_key");
        Cursor cursor = MusicPlayerActivity.getCursor();

        ArrayList<MediaItem> songs = new ArrayList<>();

        try {
            // A null or empty cursor leaves songs empty, which leads to the empty-view
            // branch below.
            if (cursor != null && cursor.getCount() >= 1) {
                // Column indexes are looked up once, before the loop, and reused for every row.
                int idColumn = cursor.getColumnIndex("_id");
                int artistColumn = cursor.getColumnIndex("artist");
                int albumIdColumn = cursor.getColumnIndex("album_id");
                int titleColumn = cursor.getColumnIndex("title");
                int dataColumn = cursor.getColumnIndex("_data");
                int nameColumn = cursor.getColumnIndex("_display_name");
                int durationColumn = cursor.getColumnIndex("duration");


                // A freshly returned cursor sits before the first row, so the first moveToNext
                // lands on row 0, and the loop ends after the last row.
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(idColumn);
                    String artist = cursor.getString(artistColumn);
                    long albumId = cursor.getLong(albumIdColumn);
                    // Each song's art URI is the album-art base with the album id appended as the
                    // last path segment, e.g. album id 7 gives a URI ending in /albumart/7.
                    Uri albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
                    String title = cursor.getString(titleColumn);
                    String path = cursor.getString(dataColumn);
                    String displayName = cursor.getString(nameColumn);
                    String duration = cursor.getString(durationColumn);
                    songs.add(new MediaItem(id, (int) albumId, title, artist, path, displayName, duration, artist, albumArtUri));

                }

            }

        } catch (Throwable e) {

            // Any Throwable while reading is caught here, so rows read before the failure are
            // still shown; the shared cursor is closed and the trace printed.
            if (MusicPlayerActivity.getCursor() != null) {
                try {
                    MusicPlayerActivity.getCursor().close();
                } catch (Exception ignored) {
                }
            }
            e.printStackTrace();

        }

        // Runs on every path, after a normal read or after the catch, so the shared cursor is
        // closed by the time view creation finishes.
        if (MusicPlayerActivity.getCursor() != null) {
            try {
                MusicPlayerActivity.getCursor().close();
            } catch (Exception ignored) {
            }
        }

        if (songs.size() > 0) {
            // The adapter receives the listener held at this moment and keeps its own final
            // reference, so onDetach clearing this field does not reach it.
            recyclerView.setAdapter(new SongAdapter(MusicPlayerActivity.instance, songs, listener));
            recyclerView.setVisibility(View.VISIBLE);


            RelativeLayout relativeLayout = view.findViewById(R.id.emptyView);
            relativeLayout.setVisibility(View.GONE);


            TextView textView = view.findViewById(R.id.tvMsgEmptyView);
            textView.setText("Loading...");
            // listener was set by onAttach, so it is non-null here while the fragment is attached.
            listener.onCancel();
            return view;
        } else {
            Toast.makeText(getContext(), "No songs found", Toast.LENGTH_SHORT).show();
            recyclerView.setVisibility(View.GONE);

            RelativeLayout relativeLayout = view.findViewById(R.id.emptyView);
            relativeLayout.setVisibility(View.VISIBLE);

            TextView textView = view.findViewById(R.id.tvMsgEmptyView);
            textView.setText("No song fonud");
        }
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking here makes a host without ItemSelectionListener fail at attach time rather than
        // at the first use of listener.
        if (context instanceof ItemSelectionListener) {
            listener = (ItemSelectionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }

    }

}
