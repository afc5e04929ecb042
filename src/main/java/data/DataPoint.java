package data;

/** A type of one of sTracksRoot's fields; nothing in the program calls a member of it. */
public class DataPoint {
}
