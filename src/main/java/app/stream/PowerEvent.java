package app.stream;

import com.garmin.fit.CadenceZoneMesg;

/**
 * A decoded FIT cadence_zone message (number 131), as StreamDispatcher hands it to its PowerHandlers.
 */
public class PowerEvent extends CadenceZoneMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public PowerEvent(final StreamRecord record) {
        super(record);
    }
}
