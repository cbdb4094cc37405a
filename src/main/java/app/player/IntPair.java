/*
 * Mutable holder for two ints with public fields and no behavior.
 */
package app.player;

public class IntPair {
    public int first;
    public int second;

}
