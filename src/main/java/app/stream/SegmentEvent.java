package app.stream;

import com.garmin.fit.ConnectivityMesg;

/**
 * A decoded FIT connectivity message (number 127), as StreamDispatcher hands it to its SegmentHandlers.
 */
public class SegmentEvent extends ConnectivityMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public SegmentEvent(final StreamRecord record) {
        super(record);
    }
}
