package app.stream;

import com.garmin.fit.FileIdMesg;

/**
 * A decoded FIT file_id message (number 0), as StreamDispatcher hands it to its ZeroEventHandlers.
 * A field is named by its number, array index and subfield (0xFFFF for the main field).
 */
public class ZeroEvent extends FileIdMesg {
    public ZeroEvent(final StreamRecord record) {
        super(record);
    }

    /**
     * When the file was made (time_created), or null.
     */
    public DateTime getDateTime() {
        // Field 4, first value, main field.
        final Long created = getFieldLongValue(4, 0, 0xFFFF);
        return created == null ? null : new DateTime(created);
    }

    /**
     * The value of a numeric field, e.g. the file type (0) or the manufacturer (1).
     */
    public Number getEventData(final int num, final int index, final int subfield) {
        // The cast fails with ClassCastException on a non-numeric field such as a string.
        return (Number) getFieldValue(num, index, subfield);
    }
}
