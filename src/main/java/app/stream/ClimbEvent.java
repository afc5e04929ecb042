package app.stream;

import com.garmin.fit.MonitoringMesg;

/**
 * A decoded FIT monitoring message (number 55), as StreamDispatcher hands it to its ClimbHandlers.
 */
public class ClimbEvent extends MonitoringMesg {
    public ClimbEvent(final StreamRecord record) {
        // The record's fields become readable through the MonitoringMesg getters.
        super(record);
    }
}
