package app.stream;

import com.garmin.fit.WeatherConditionsMesg;

/**
 * A decoded FIT weather_conditions message (number 128), as StreamDispatcher hands it to its SensorStatusHandlers.
 */
public class SensorStatusEvent extends WeatherConditionsMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public SensorStatusEvent(final StreamRecord record) {
        super(record);
    }
}
