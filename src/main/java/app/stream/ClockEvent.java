package app.stream;

import com.garmin.fit.CourseMesg;

/**
 * A decoded FIT course message (number 31), as StreamDispatcher hands it to its ClockHandlers.
 */
public class ClockEvent extends CourseMesg {
    public ClockEvent(final StreamRecord record) {
        // The record's fields become readable through the CourseMesg getters.
        super(record);
    }
}
