package app.stream;

import com.garmin.fit.TotalsMesg;

/**
 * A decoded FIT totals message (number 33), as StreamDispatcher hands it to its ZoneChangeHandlers.
 */
public class ZoneChangeEvent extends TotalsMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public ZoneChangeEvent(final StreamRecord record) {
        super(record);
    }
}
