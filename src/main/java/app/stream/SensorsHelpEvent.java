package app.stream;

import com.garmin.fit.ExdScreenConfigurationMesg;

/**
 * A decoded FIT exd_screen_configuration message (number 200), as StreamDispatcher hands it to its SensorsHelpClickListeners.
 */
public class SensorsHelpEvent extends ExdScreenConfigurationMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public SensorsHelpEvent(final StreamRecord record) {
        super(record);
    }
}
