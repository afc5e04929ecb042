package app.stream;

import com.garmin.fit.AccelerometerDataMesg;

/**
 * A decoded FIT accelerometer_data message (number 165), as StreamDispatcher hands it to its PasswordResetTasks.
 */
public class PasswordResetEvent extends AccelerometerDataMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public PasswordResetEvent(final StreamRecord record) {
        super(record);
    }
}
