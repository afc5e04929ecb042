package app.stream;

import com.garmin.fit.SetMesg;

/**
 * A decoded FIT set message (number 225), as StreamDispatcher hands it to its PauseHandlers.
 */
public class PauseEvent extends SetMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public PauseEvent(final StreamRecord record) {
        super(record);
    }
}
