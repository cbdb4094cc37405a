/*
 * A base fragment that only carries the layout resource ids of the song list page and of one list
 * row.
 */
package app.vault.ui;

import androidx.fragment.app.Fragment;

import com.brilalor.musicplayervault.galleryvault.secretvault.R;

/**
 * Base of the song list page: the page layout and the row layout.
 */
public class AllSongsFragment extends Fragment {
    public static int fragmentLayout = R.layout.fragment_allsongfragment;
    public int listLayout = R.layout.fragment_allsongfragment_list;
}
