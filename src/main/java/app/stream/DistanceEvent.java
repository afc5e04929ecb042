package app.stream;

import com.garmin.fit.LapMesg;

/**
 * A decoded FIT lap message (number 19), as StreamDispatcher hands it to its DistanceHandlers.
 */
public class DistanceEvent extends LapMesg {
    public DistanceEvent(final StreamRecord record) {
        // The record's fields become readable through the LapMesg getters.
        super(record);
    }
}
