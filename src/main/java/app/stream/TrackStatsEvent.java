package app.stream;

import com.garmin.fit.ActivityMesg;

/**
 * A decoded FIT activity message (number 34), as StreamDispatcher hands it to its TrackFileStats
 * handlers. A field is named by its number, array index and subfield (0xFFFF for the main field).
 */
public class TrackStatsEvent extends ActivityMesg {
    public TrackStatsEvent(final StreamRecord record) {
        super(record);
    }

    /**
     * The raw value of a field, e.g. of the timestamp (253) in seconds since the FIT epoch.
     */
    public Long fieldId(final int num, final int index, final int subfield) {
        // Boxed value; getDateTime takes it as it is, null included.
        return getFieldLongValue(num, index, subfield);
    }

    public DateTime getDateTime(final Long timestamp) {
        // Null in, null out; otherwise wraps the raw value from fieldId(253, 0, 0xFFFF).
        return timestamp == null ? null : new DateTime(timestamp);
    }

    public Short getShort(final int num, final int index, final int subfield) {
        return getFieldShortValue(num, index, subfield);
    }
}
