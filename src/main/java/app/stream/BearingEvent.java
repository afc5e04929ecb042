package app.stream;

import com.garmin.fit.WorkoutMesg;

/**
 * A decoded FIT workout message (number 26), as StreamDispatcher hands it to its BearingHandlers.
 */
public class BearingEvent extends WorkoutMesg {
    public BearingEvent(final StreamRecord record) {
        // The record's fields become readable through the WorkoutMesg getters.
        super(record);
    }
}
