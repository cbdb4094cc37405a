/*
 * Supplies the player screen's pager with a single song list page titled "Songs". position is
 * ignored throughout because only page 0 exists.
 */
package app.vault.secret.music.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.songs.SongListFragment;

/**
 * The player's pager: one page, the song list, under the tab "Songs".
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(FragmentManager fragmentManager) {
        // With this behavior only the visible fragment reaches the resumed state; the others stop
        // at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return new SongListFragment();
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Songs";
    }
}
