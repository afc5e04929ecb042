package app.stream;

import com.garmin.fit.MesgCapabilitiesMesg;

/**
 * A decoded FIT mesg_capabilities message (number 38), as StreamDispatcher hands it to its LapAlertHandlers.
 */
public class LapAlertEvent extends MesgCapabilitiesMesg {
    public LapAlertEvent(final StreamRecord record) {
        // The record's fields become readable through the MesgCapabilitiesMesg getters.
        super(record);
    }
}
