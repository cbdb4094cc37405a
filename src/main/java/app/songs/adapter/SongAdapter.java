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
import app.vault.ui.AllSongsFragment;

import com.sytetia.FontTextView;
import com.brilalor.musicplayervault.galleryvault.secretvault.R;

import java.util.ArrayList;

/**
 * RecyclerView.Adapter that can display a MediaItem.
 */

public final class SongAdapter extends RecyclerView.Adapter {

    /**
     * Rows in display order. This is the caller's list held by reference, and SongClickListener
     * reads it on every click.
     */
    public final ArrayList<MediaItem> values;

    /**
     * May be null, for example after the fragment detaches. SongClickListener checks it before
     * use.
     */
    public final ItemSelectionListener listener;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SongViewHolder holder = (SongViewHolder) viewHolder;
        Object value = this.values.get(position);
        MediaItem item = (MediaItem) value;
        holder.content.setText(item.title);
        // artist must not be null, because the match below calls toLowerCase() on it.
        String artist = item.artist;

        // case-insensitive search for "unknown" in the artist name
        boolean unknownArtist;
        unknownArtist = artist.toLowerCase().contains("unknown");

        TextView textView;
        String text;

        // Any artist name containing the word, such as "Unknown Band", is replaced by the fixed
        // label.
        if (unknownArtist) {
            textView = holder.artist;
            text = "Unknown Artist";
        } else {
            textView = holder.artist;
            text = item.artist;
        }
        textView.setText(text);
        // The row view carries its MediaItem as a tag, so code holding only the view can get back
        // to the item.
        holder.view.setTag(item);
        // The click listener keeps the bind-time position, which indexes the album list it builds.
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
        LayoutInflater layoutinflater = LayoutInflater.from(context);
        int fragmentLayout = AllSongsFragment.fragmentLayout;
        // Passing the parent with attachToRoot false gives the row the parent's layout params.
        // RecyclerView attaches the view itself.
        View view = layoutinflater.inflate(
                R.layout.fragment_allsongfragment,
                parent,
                false
        );

        SongViewHolder songViewHolder = this.new SongViewHolder(view);
        return songViewHolder;

    }

    public SongAdapter(Context context, ArrayList<MediaItem> values, ItemSelectionListener listener1) {
        super();

        this.values = values;
        this.listener = listener1;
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

            // Each of these views must be a FontTextView in the row layout, or the cast throws.
            FontTextView itemNumberView = (FontTextView) this.view.findViewById(R.id.item_number);
            this.itemNumber = itemNumberView;
            FontTextView contentView = (FontTextView) this.view.findViewById(R.id.content);
            this.content = contentView;
            FontTextView artistView = (FontTextView) this.view.findViewById(R.id.artist);
            this.artist = artistView;
            ImageView iconView = (ImageView) this.view.findViewById(R.id.ivIcon);
            this.icon = iconView;
        }

        @Override
        public String toString() {

            return super.toString() + " '" + this.content.getText() + "'";

        }
    }

}
