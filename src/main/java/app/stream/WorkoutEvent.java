package app.stream;

import com.garmin.fit.FieldDescriptionMesg;

/**
 * A decoded FIT field_description message (number 206), as StreamDispatcher hands it to its WorkoutHandlers.
 */
public class WorkoutEvent extends FieldDescriptionMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public WorkoutEvent(final StreamRecord record) {
        super(record);
    }
}
