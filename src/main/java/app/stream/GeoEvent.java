package app.stream;

import com.garmin.fit.FieldCapabilitiesMesg;

/**
 * A decoded FIT field_capabilities message (number 39), as StreamDispatcher hands it to its GeoHandlers.
 */
public class GeoEvent extends FieldCapabilitiesMesg {
    public GeoEvent(final StreamRecord record) {
        // The record's fields become readable through the FieldCapabilitiesMesg getters.
        super(record);
    }
}
