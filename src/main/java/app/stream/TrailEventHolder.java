package app.stream;

import com.garmin.fit.SoftwareMesg;

/**
 * A decoded FIT software message (number 35), as StreamDispatcher hands it to its TrailHandlers.
 */
public class TrailEventHolder extends SoftwareMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public TrailEventHolder(final StreamRecord record) {
        super(record);
    }
}
