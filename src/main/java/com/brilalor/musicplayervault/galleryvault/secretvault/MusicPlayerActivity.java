/*
 * Hosts the tabbed music browser and a bottom player bar driven by one MusicPlayer. onCreate wires
 * the pager, the tab strip and the player controls. When a list reports picked paths through
 * onItemsSelected, the current track is released, the player gets the paths, the index and the
 * bar's views, and playback starts. The bar's close button, the back key, a playback error and
 * onDestroy each hide the bar or release the player. Views are looked up through getViewById,
 * which caches them for the activity's life.
 */
package com.brilalor.musicplayervault.galleryvault.secretvault;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import app.vault.secret.music.core.NextClickListener;
import app.vault.secret.music.core.PlayPauseClickListener;
import app.vault.secret.music.core.PreviousClickListener;
import app.vault.secret.music.core.SeekBarListener;
import app.vault.secret.music.core.ToolbarLongClickListener;
import app.vault.secret.music.core.ViewPagerAdapter;
import app.callback.ItemSelectionListener;
import app.folderchooser.MusicPlayer;
import app.vault.ui.StorageAccessActivity;

import com.sytetia.FontButton;
import com.sytetia.FontTextView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

public final class MusicPlayerActivity extends StorageAccessActivity implements ItemSelectionListener {

    /**
     * MediaStore audio columns: id, artist, title, file path, display name, duration and album id.
     */
    public static final String[] projection = {MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID};

    /**
     * Returns the static songCursor, which stays null until some code assigns it.
     */
    public static final Cursor getCursor() {
        return songCursor;
    }

    public static Cursor songCursor;
    /**
     * Set in onCreate to the most recently created activity.
     */
    public static MusicPlayerActivity instance;
    public HashMap viewCache;

    public MusicPlayer mPlayer;

    /**
     * Shows the banner in place of the pager when the dialog_tooltip preference is false or
     * absent, and gives the toolbar the info background; the nymBd button undoes this.
     */
    public static final void showBannerIfNeeded(MusicPlayerActivity activity) {

        if (!activity.prefs.prefs.getBoolean("dialog_tooltip", false)) {
            LinearLayout banner = (LinearLayout) activity.getViewById(R.id.bann);
            banner.setVisibility(View.VISIBLE);
            ViewPager viewPager = (ViewPager) activity.getViewById(R.id.viewPager);
            viewPager.setVisibility(View.GONE);
            ((LinearLayout) activity.getViewById(R.id.tlToolbar)).setBackgroundResource(R.drawable.infobutton_drawable);
        }

    }



    /**
     * Waits 500 ms on a Handler bound to the calling thread's looper before checking the banner.
     */
    @Override
    public void onCancel() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                MusicPlayerActivity.showBannerIfNeeded(MusicPlayerActivity.this);
            }
        }, 500L);
    }

    public  final MusicPlayer getPlayer() {
        return this.mPlayer;
    }


    /**
     * Receives the picked track paths and the index to start from; both go to the player
     * unchanged.
     */
    @Override
    public void onItemsSelected(ArrayList<String> paths, int index) {

        RelativeLayout btmPlayer = (RelativeLayout) this.getViewById(R.id.btmPlayer);
        // Brings back the bottom player bar if it is gone.
        if (btmPlayer.getVisibility() == View.GONE) {
            RelativeLayout btmPlayer2 = (RelativeLayout) this.getViewById(R.id.btmPlayer);
            btmPlayer2.setVisibility(View.VISIBLE);
        }

        MusicPlayer player = this.mPlayer;
        // Any earlier track, playing or paused, is released and the new one starts from 0.
        this.mPlayer.releasePlayer();
        player.savedPosition = 0;

        FontTextView songNameView = (FontTextView) this.getViewById(R.id.tvSongName);
        FontTextView startTimeView = (FontTextView) this.getViewById(R.id.tvStartTime);
        FontTextView endTimeView = (FontTextView) this.getViewById(R.id.tvEndTime);
        SeekBar seekBar = (SeekBar) this.getViewById(R.id.sbPlayer);
        ImageView playPauseButton = (ImageView) this.getViewById(R.id.ivPlayPause);
        // player and mPlayer are the same object, so these assignments configure the instance that
        // startPlayback then uses.
        player.paths = paths;
        player.context = this;
        player.trackIndex = index;
        player.tvTitle = songNameView;
        player.tvStartTime = startTimeView;
        player.tvEndTime = endTimeView;
        player.sbPlayer = seekBar;
        player.ivPlayPause = playPauseButton;

        try {
            // Installed before startPlayback; when called it hides the bar and releases the
            // player, ignoring any exception from the release.
            this.mPlayer.errorListener = new PlaybackErrorListener() {
                @Override
                public void onPlaybackStopped() {
                    RelativeLayout bottomPlayer = (RelativeLayout) MusicPlayerActivity.this.getViewById(R.id.btmPlayer);
                    bottomPlayer.setVisibility(View.GONE);

                    try {
                        MusicPlayerActivity.this.getPlayer().releasePlayer();
                    } catch (Exception ignored) {
                    }

                }
            };

            this.mPlayer.startPlayback();
        } catch (Exception e) {
            RelativeLayout bottomPlayer = (RelativeLayout) this.getViewById(R.id.btmPlayer);
            bottomPlayer.setVisibility(View.GONE);

            try {
                this.mPlayer.releasePlayer();
            } catch (Exception ignored) {
            }

            showToast("Audio might currupted");

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes ahead of
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_music_player);
        instance = this;
        ViewPager viewPager = (ViewPager) this.getViewById(R.id.viewPager);
        // The tab strip below takes its tabs from this adapter's pages, so the adapter is set
        // first.
        viewPager.setAdapter(new ViewPagerAdapter(this.getSupportFragmentManager()));
        ((TabLayout) this.getViewById(R.id.tabLayout)).setupWithViewPager((ViewPager) this.getViewById(R.id.viewPager));
        ViewPager pager = (ViewPager) this.getViewById(R.id.viewPager);
        pager.setOffscreenPageLimit(0);
        // Created before the control listeners, which receive this activity rather than the
        // player.
        this.mPlayer = new MusicPlayer();
        ((ImageView) this.getViewById(R.id.ivPlayPause)).setOnClickListener(new PlayPauseClickListener(this));
        ((ImageView) this.getViewById(R.id.ivNext)).setOnClickListener(new NextClickListener(this));
        ((ImageView) this.getViewById(R.id.ivPrevious)).setOnClickListener(new PreviousClickListener(this));
        ((SeekBar) this.getViewById(R.id.sbPlayer)).setOnSeekBarChangeListener(new SeekBarListener(this));
        ((LinearLayout) this.getViewById(R.id.tlToolbar)).setOnLongClickListener(new ToolbarLongClickListener(this));
        ((FontTextView) this.getViewById(R.id.ccc)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Closes the bottom bar; releasePlayer is skipped when no player exists.
                RelativeLayout bottomPlayer = (RelativeLayout) MusicPlayerActivity.this.getViewById(R.id.btmPlayer);
                bottomPlayer.setVisibility(View.GONE);

                if (MusicPlayerActivity.this.getPlayer() != null) {
                    MusicPlayerActivity.this.getPlayer().releasePlayer();
                }

            }
        });
        ((FontButton) this.getViewById(R.id.nymBd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Dismisses the banner by reversing showBannerIfNeeded; the dialog_tooltip
                // preference is not written here.
                LinearLayout toolbar = (LinearLayout) MusicPlayerActivity.this.getViewById(R.id.tlToolbar);
                toolbar.setBackground(null);
                LinearLayout banner = (LinearLayout) MusicPlayerActivity.this.getViewById(R.id.bann);
                banner.setVisibility(View.GONE);
                ViewPager viewPager = (ViewPager) MusicPlayerActivity.this.getViewById(R.id.viewPager);
                viewPager.setVisibility(View.VISIBLE);

            }
        });

    }

    // Caches view lookups by id
    public View getViewById(int id) {
        // Misses, including ids that findViewById cannot resolve, are stored too, and a null entry
        // is looked up again on the next call. Example: the first getViewById(R.id.btmPlayer)
        // calls findViewById and stores the bar, and later calls return the cached view.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onBackPressed() {
        RelativeLayout bottomPlayer = (RelativeLayout) this.getViewById(R.id.btmPlayer);
        boolean isVisible = false;
        if (bottomPlayer.getVisibility() == View.VISIBLE) {
            isVisible = true;
        }

        // The first back press closes an open bar and releases the player; back leaves the app
        // only when the bar is not visible.
        if (isVisible) {
            RelativeLayout bottomPlayer2 = (RelativeLayout) this.getViewById(R.id.btmPlayer);
            bottomPlayer2.setVisibility(View.GONE);
            if (this.mPlayer != null) {
                this.mPlayer.releasePlayer();
            }
        } else {

            // finishAffinity closes this activity and those below it in the same task; if it
            // throws, only this activity finishes.
            try {
                this.finishAffinity();
            } catch (Throwable e) {
                this.finish();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Any Throwable from the release, such as one from a null mPlayer, is printed and not
        // rethrown.
        try {
            this.mPlayer.releasePlayer();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives the stop notice installed on the player in onItemsSelected.
     */
    public interface PlaybackErrorListener {
        void onPlaybackStopped();
    }
}
