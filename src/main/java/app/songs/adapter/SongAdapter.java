/*
 * Binds MediaItem songs to rows showing the title and the artist, and shows any artist containing
 * "unknown" in any case as "Unknown Artist". Each row gets a SongClickListener holding this
 * adapter and the row position. On a click, that listener passes every song path plus the position
 * to the shared ItemSelectionListener.
 */
package app.songs.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ItemSelectionListener;
import app.model2.MediaItem;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import java.util.ArrayList;

/**
 * RecyclerView.Adapter that can display a MediaItem.
 */

public final class SongAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference and final, so the caller's list is the one shown; the click listener also
     * reads it to build the path list.
     */
    public final ArrayList<MediaItem> values;

    public final ItemSelectionListener listener;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SongViewHolder holder = (SongViewHolder) viewHolder;
        MediaItem item = this.values.get(position);
        holder.content.setText(item.title);
        // artist must not be null, because the match below calls toLowerCase() on it.
        String artist = item.artist;

        // case-insensitive search for "unknown" in the artist name
        boolean unknownArtist = artist.toLowerCase().contains("unknown");

        // For example, "<unknown>" and "Unknown Band" both match and show "Unknown Artist", while
        // "Queen" is shown as is.
        if (unknownArtist) {
            holder.artist.setText("Unknown Artist");
        } else {
            holder.artist.setText(item.artist);
        }
        // Tagging the row with its item lets code that has only the view find the bound MediaItem.
        holder.view.setTag(item);
        // The click listener keeps the bind-time position, which indexes the path list it builds.
        holder.itemView.setOnClickListener(
                new SongClickListener(
                        this, item, holder, position
                ));

        Log.i("imagePathUri", item.albumArt + "");
    }

    @Override
    public int getItemCount() {
        return this.values.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing parent with attachToRoot false lets the root's layout params resolve against the
        // RecyclerView and leaves attaching the row to RecyclerView.
        View view = inflater.inflate(
                R.layout.fragment_allsongfragment,
                parent,
                false
        );

        return new SongViewHolder(view);

    }

    public SongAdapter(Context context, ArrayList<MediaItem> values, ItemSelectionListener listener) {

        this.values = values;
        this.listener = listener;
    }

    public final class SongViewHolder extends RecyclerView.ViewHolder {

        public final View view;

        public final TextView itemNumber;

        public final TextView content;

        public final TextView artist;

        public final ImageView icon;


        public SongViewHolder(View view) {
            super(view);

            this.view = view;

            this.itemNumber = this.view.findViewById(R.id.item_number);
            this.content = this.view.findViewById(R.id.content);
            this.artist = this.view.findViewById(R.id.artist);
            this.icon = this.view.findViewById(R.id.ivIcon);
        }

        @Override
        public String toString() {

            // Appends the shown title in quotes to the default holder text, e.g. ending in 'Song
            // A', so logged holders can be told apart.
            return super.toString() + " '" + this.content.getText() + "'";

        }
    }

}
