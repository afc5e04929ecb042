package app.stream;

import com.garmin.fit.HrZoneMesg;

/**
 * A decoded FIT hr_zone message (number 8), as StreamDispatcher hands it to its WeatherHandlers.
 */
public class WeatherFetchTask extends HrZoneMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public WeatherFetchTask(final StreamRecord record) {
        super(record);
    }
}
