package app.stream;

import com.garmin.fit.WeatherAlertMesg;

/**
 * A decoded FIT weather_alert message (number 129), as StreamDispatcher hands it to its SensorDataHandlers.
 */
public class SensorDataEvent extends WeatherAlertMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public SensorDataEvent(final StreamRecord record) {
        super(record);
    }
}
