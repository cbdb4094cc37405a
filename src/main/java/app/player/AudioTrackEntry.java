/*
 * Plain mutable holder with public fields; callers assign both after construction.
 */
package app.player;

/**
 * One audio track of a video: its index among the player's tracks and the label shown for it. Index -1
 * and an empty label are the unset defaults.
 */
public class AudioTrackEntry {
    public int index = -1;
    public String label = "";

}
