package app.stream;

import com.garmin.fit.SlaveDeviceMesg;

/**
 * A decoded FIT slave_device message (number 106), as StreamDispatcher hands it to its GradeHandlers.
 */
public class GradeEvent extends SlaveDeviceMesg {
    public GradeEvent(final StreamRecord record) {
        // The record's fields become readable through the SlaveDeviceMesg getters.
        super(record);
    }
}
