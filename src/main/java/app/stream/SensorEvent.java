package app.stream;

import com.garmin.fit.LengthMesg;

/**
 * A decoded FIT length message (number 101), as StreamDispatcher hands it to its SensorHandlers.
 */
public class SensorEvent extends LengthMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public SensorEvent(final StreamRecord record) {
        super(record);
    }
}
