package app.stream;

import com.garmin.fit.BarometerDataMesg;

/**
 * A decoded FIT barometer_data message (number 209), as StreamDispatcher hands it to its TimeHandlers.
 */
public class TimeEvent extends BarometerDataMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public TimeEvent(final StreamRecord record) {
        super(record);
    }
}
