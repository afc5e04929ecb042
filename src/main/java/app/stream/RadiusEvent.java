package app.stream;

import com.garmin.fit.DeviceInfoMesg;

/**
 * A decoded FIT device_info message (number 23), as StreamDispatcher hands it to its
 * RadiusSeekListeners. A field is named by its number, array index and subfield (0xFFFF for the
 * main field).
 */
public class RadiusEvent extends DeviceInfoMesg {
    public RadiusEvent(final StreamRecord record) {
        super(record);
    }

    /**
     * The number of fields the message holds.
     */
    public int count() {
        // Counts only the fields this message holds, not all that device_info defines.
        return getNumFields();
    }

    /**
     * Returns a boxed value; check for null before unboxing.
     */
    public Integer readInteger(final int num, final int index, final int subfield) {
        return getFieldIntegerValue(num, index, subfield);
    }

    public Short readShort(final int num, final int index, final int subfield) {
        return getFieldShortValue(num, index, subfield);
    }

    /**
     * subfield 0xFFFF reads the main field.
     */
    public Float readFloat(final int num, final int index, final int subfield) {
        return getFieldFloatValue(num, index, subfield);
    }
}
