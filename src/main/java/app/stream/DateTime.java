package app.stream;

/**
 * A FIT time: seconds since the FIT epoch, 1989-12-31 00:00 UTC.
 */
public class DateTime extends com.garmin.fit.DateTime {
    public DateTime(final long timestamp) {
        // Takes seconds from the FIT epoch, not Unix seconds; 0 is the epoch itself.
        super(timestamp);
    }

    public long getValue() {
        // The same FIT-epoch seconds the constructor took.
        return getTimestamp();
    }
}
