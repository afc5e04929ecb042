package app.stream;

import com.garmin.fit.ScheduleMesg;

/**
 * A decoded FIT schedule message (number 28), as StreamDispatcher hands it to its WheelHandlers.
 */
public class WheelEvent extends ScheduleMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public WheelEvent(final StreamRecord record) {
        super(record);
    }
}
