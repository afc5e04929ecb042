package app.stream;

import com.garmin.fit.RecordMesg;

/**
 * A FIT record message (number 20), one track point: FitEncoder writes one per point, and
 * StreamDispatcher hands each decoded one to its LayoutToggleHandlers. A field is named by its
 * number, array index and subfield (0xFFFF for the main field).
 */
public class LayoutToggleClickListener extends RecordMesg {
    /**
     * An empty record for FitEncoder to fill field by field.
     */
    public LayoutToggleClickListener() {
    }

    public LayoutToggleClickListener(final StreamRecord record) {
        // Used for decoding; the record's fields become readable through these getters.
        super(record);
    }

    public void setField(final int num, final int index, final Object value, final int subfield) {
        setFieldValue(num, index, value, subfield);
    }

    /**
     * The raw value of a field, e.g. of the timestamp (253) in seconds since the FIT epoch.
     */
    public Long fieldId(final int num, final int index, final int subfield) {
        // A boxed result, so callers must handle null.
        return getFieldLongValue(num, index, subfield);
    }

    public DateTime getDateTime(final Long timestamp) {
        // A null timestamp gives null rather than a time at the FIT epoch.
        return timestamp == null ? null : new DateTime(timestamp);
    }

    public Integer getInteger(final int num, final int index, final int subfield) {
        // Like fieldId, each typed getter returns a boxed value, so callers must handle null.
        return getFieldIntegerValue(num, index, subfield);
    }

    public Float getFloat(final int num, final int index, final int subfield) {
        return getFieldFloatValue(num, index, subfield);
    }

    public Byte getByte(final int num, final int index, final int subfield) {
        return getFieldByteValue(num, index, subfield);
    }

    public Short getShort(final int num, final int index, final int subfield) {
        return getFieldShortValue(num, index, subfield);
    }
}
