package app.stream;

import com.garmin.fit.SpeedZoneMesg;

/**
 * A decoded FIT speed_zone message (number 53), as StreamDispatcher hands it to its SplitHandlers.
 */
public class SplitEvent extends SpeedZoneMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public SplitEvent(final StreamRecord record) {
        super(record);
    }
}
