package app.stream;

import com.garmin.fit.FileCreatorMesg;

/**
 * The FIT file_creator message (number 49) FitEncoder writes after the file_id. A field is named by
 * its number, array index and subfield (0xFFFF for the main field).
 */
public class FileCreatorMessage extends FileCreatorMesg {
    public void setField(final int num, final int index, final Object value, final int subfield) {
        // num names a file_creator field; the value goes straight to the SDK.
        setFieldValue(num, index, value, subfield);
    }
}
