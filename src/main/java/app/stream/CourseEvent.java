package app.stream;

import com.garmin.fit.ObdiiDataMesg;

/**
 * A decoded FIT obdii_data message (number 174), as StreamDispatcher hands it to its CourseHandlers.
 */
public class CourseEvent extends ObdiiDataMesg {
    public CourseEvent(final StreamRecord record) {
        // The record's fields become readable through the ObdiiDataMesg getters.
        super(record);
    }
}
