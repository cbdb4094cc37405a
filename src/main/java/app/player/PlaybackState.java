package app.player;

/**
 * Index -1 and an empty path are the unset defaults.
 */
public class  PlaybackState {
    public int index = -1;
    public String path = "";

}
