package app.stream;

import com.garmin.fit.WorkoutStepMesg;

/**
 * A decoded FIT workout_step message (number 27), as StreamDispatcher hands it to its CalorieHandlers.
 */
public class CalorieEvent extends WorkoutStepMesg {
    public CalorieEvent(final StreamRecord record) {
        // The record's fields become readable through the WorkoutStepMesg getters.
        super(record);
    }
}
