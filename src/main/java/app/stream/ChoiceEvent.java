package app.stream;

import com.garmin.fit.GpsMetadataMesg;

/**
 * A decoded FIT gps_metadata message (number 160), as StreamDispatcher hands it to its ChoiceSelectListeners.
 */
public class ChoiceEvent extends GpsMetadataMesg {
    public ChoiceEvent(final StreamRecord record) {
        // The record's fields become readable through the GpsMetadataMesg getters.
        super(record);
    }
}
