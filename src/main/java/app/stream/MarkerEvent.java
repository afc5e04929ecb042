package app.stream;

import com.garmin.fit.ExerciseTitleMesg;

/**
 * A decoded FIT exercise_title message (number 264), as StreamDispatcher hands it to its MarkerHandlers.
 */
public class MarkerEvent extends ExerciseTitleMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public MarkerEvent(final StreamRecord record) {
        super(record);
    }
}
