package app.stream;

import com.garmin.fit.HrMesg;

/**
 * A decoded FIT hr message (number 132), as StreamDispatcher hands it to its TemperatureHandlers.
 */
public class TemperatureEvent extends HrMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public TemperatureEvent(final StreamRecord record) {
        super(record);
    }
}
