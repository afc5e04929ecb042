package app.stream;

import com.garmin.fit.TrainingFileMesg;

/**
 * A decoded FIT training_file message (number 72), as StreamDispatcher hands it to its ZoneHandlers.
 */
public class ZoneEvent extends TrainingFileMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public ZoneEvent(final StreamRecord record) {
        super(record);
    }
}
