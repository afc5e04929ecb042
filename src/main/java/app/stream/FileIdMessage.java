package app.stream;

import com.garmin.fit.File;
import com.garmin.fit.FileIdMesg;

/**
 * The FIT file_id message (number 0) that opens the file FitEncoder writes. A field is named by
 * its number, array index and subfield (0xFFFF for the main field).
 */
public class FileIdMessage extends FileIdMesg {
    /**
     * Sets the file type, e.g. 4 for an activity.
     */
    public void setHeader(final int fileType) {
        // Narrowed to short for the SDK lookup of the FIT file enum.
        setType(File.getByValue((short) fileType));
    }

    public void setField(final int num, final int index, final Object value, final int subfield) {
        // Fields use the same number, index and subfield addressing as the other messages.
        setFieldValue(num, index, value, subfield);
    }
}
