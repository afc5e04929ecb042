package app.stream;

import com.garmin.fit.CapabilitiesMesg;

/**
 * A decoded FIT capabilities message (number 1), as StreamDispatcher hands it to its ModeHandlers.
 */
public class ModeEvent extends CapabilitiesMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public ModeEvent(final StreamRecord record) {
        super(record);
    }
}
