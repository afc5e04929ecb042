package app.stream;

import com.garmin.fit.TimestampCorrelationMesg;

/**
 * A decoded FIT timestamp_correlation message (number 162), as StreamDispatcher hands it to its LapTimeHandlers.
 */
public class LapTimeEvent extends TimestampCorrelationMesg {
    public LapTimeEvent(final StreamRecord record) {
        // The record's fields become readable through the TimestampCorrelationMesg getters.
        super(record);
    }
}
