package app.stream;

import com.garmin.fit.SegmentIdMesg;

/**
 * A decoded FIT segment_id message (number 148), as StreamDispatcher hands it to its RecoveryHandlers.
 */
public class RecoveryEvent extends SegmentIdMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public RecoveryEvent(final StreamRecord record) {
        super(record);
    }
}
