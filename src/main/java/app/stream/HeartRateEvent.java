package app.stream;

import com.garmin.fit.AviationAttitudeMesg;

/**
 * A decoded FIT aviation_attitude message (number 178), as StreamDispatcher hands it to its LoginAttempts.
 */
public class HeartRateEvent extends AviationAttitudeMesg {
    public HeartRateEvent(final StreamRecord record) {
        // The record's fields become readable through the AviationAttitudeMesg getters.
        super(record);
    }
}
