package app.stream;

import com.garmin.fit.WorkoutSessionMesg;

/**
 * A decoded FIT workout_session message (number 158), as StreamDispatcher hands it to its BatteryHandlers.
 */
public class BatteryEvent extends WorkoutSessionMesg {
    public BatteryEvent(final StreamRecord record) {
        // The record's fields become readable through the WorkoutSessionMesg getters.
        super(record);
    }
}
