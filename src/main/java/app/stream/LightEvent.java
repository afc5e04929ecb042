package app.stream;

import com.garmin.fit.SegmentPointMesg;

/**
 * A decoded FIT segment_point message (number 150), as StreamDispatcher hands it to its LightHandlers.
 */
public class LightEvent extends SegmentPointMesg {
    public LightEvent(final StreamRecord record) {
        // The record's fields become readable through the SegmentPointMesg getters.
        super(record);
    }
}
