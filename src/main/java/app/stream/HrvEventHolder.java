package app.stream;

import com.garmin.fit.ZonesTargetMesg;

/**
 * A decoded FIT zones_target message (number 7), as StreamDispatcher hands it to its RouteHandlers.
 */
public class HrvEventHolder extends ZonesTargetMesg {
    public HrvEventHolder(final StreamRecord record) {
        // The record's fields become readable through the ZonesTargetMesg getters.
        super(record);
    }
}
