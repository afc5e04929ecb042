package app.stream;

import com.garmin.fit.MetZoneMesg;

/**
 * A decoded FIT met_zone message (number 10), as StreamDispatcher hands it to its TrackHandlers.
 */
public class TrackEvent extends MetZoneMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public TrackEvent(final StreamRecord record) {
        super(record);
    }
}
