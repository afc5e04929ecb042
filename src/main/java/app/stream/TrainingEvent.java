package app.stream;

import com.garmin.fit.SessionMesg;

/**
 * A decoded FIT session message (number 18), as StreamDispatcher hands it to its TrainingHandlers.
 */
public class TrainingEvent extends SessionMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public TrainingEvent(final StreamRecord record) {
        super(record);
    }
}
