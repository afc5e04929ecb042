package display;

/** A type of one of sTracksRoot's fields; nothing in the program calls a member of it. */
public class DisplayConfig {
    /** The colour table that sTracksRoot's constructor reads. */
    public static final int[] COLORS = new int[0];
}
