package app.stream;

import com.garmin.fit.SegmentFileMesg;

/**
 * A decoded FIT segment_file message (number 151), as StreamDispatcher hands it to its BatchHandlers.
 */
public class BatchEvent extends SegmentFileMesg {
    public BatchEvent(final StreamRecord record) {
        // The record's fields become readable through the SegmentFileMesg getters.
        super(record);
    }
}
