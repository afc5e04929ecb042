package app.stream;

import com.garmin.fit.DiveSummaryMesg;

/**
 * A decoded FIT dive_summary message (number 268), as StreamDispatcher hands it to its AddressSearchListeners.
 */
public class StatusRunnable extends DiveSummaryMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public StatusRunnable(final StreamRecord record) {
        super(record);
    }
}
