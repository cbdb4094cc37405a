package app.songs.adapter;

import android.view.View;

import app.callback.ItemSelectionListener;
import app.model2.MediaItem;

import java.util.ArrayList;

/**
 * On a row click, reports every song's path together with the clicked row's position.
 */
public final class SongClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {

        // The list is rebuilt from the adapter on each click in adapter order, so position indexes
        // the clicked song's path.
        ArrayList<String> list = new ArrayList<>();

        for (MediaItem item : this.adapter.values) {
            list.add(item.path);
        }

        ItemSelectionListener listener = this.adapter.listener;

        // With no listener, the click is ignored.
        if (listener != null) {

            listener.onItemsSelected(list, this.position);

        }

    }

    public SongClickListener(SongAdapter adapter, MediaItem item, SongAdapter.SongViewHolder holder, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final SongAdapter adapter;
    public final int position;
}
