package app.songs.adapter;

import android.view.View;

import app.callback.ItemSelectionListener;
import app.model2.MediaItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * On a row click, reports every song's album together with the clicked row's position.
 */
public final class SongClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {

        // The list is rebuilt from the adapter on each click in adapter order, so position indexes
        // the clicked song's album.
        ArrayList<String> list = new ArrayList<>();

        Iterator<MediaItem> iterator = this.adapter.values.iterator();

        String album;

        while (iterator.hasNext()) {

            MediaItem mediaItem = iterator.next();

            album = mediaItem.album;
            list.add(album);

        }

        ItemSelectionListener listener = this.adapter.listener;

        // With no listener, the click is ignored.
        if (listener != null) {

            int position = this.position;

            listener.onItemsSelected(list, position);

        }

    }

    public SongClickListener(SongAdapter adapter, MediaItem item, SongAdapter.SongViewHolder holder, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final SongAdapter adapter;
    public final int position;
}
