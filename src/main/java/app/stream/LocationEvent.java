package app.stream;

import com.garmin.fit.MagnetometerDataMesg;

/**
 * A decoded FIT magnetometer_data message (number 208), as StreamDispatcher hands it to its LocationHandlers.
 */
public class LocationEvent extends MagnetometerDataMesg {
    public LocationEvent(final StreamRecord record) {
        // The record's fields become readable through the MagnetometerDataMesg getters.
        super(record);
    }
}
