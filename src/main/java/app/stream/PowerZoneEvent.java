package app.stream;

import com.garmin.fit.SegmentLapMesg;

/**
 * A decoded FIT segment_lap message (number 142), as StreamDispatcher hands it to its PowerZoneHandlers.
 */
public class PowerZoneEvent extends SegmentLapMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public PowerZoneEvent(final StreamRecord record) {
        super(record);
    }
}
