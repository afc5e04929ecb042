package app.stream;

import com.garmin.fit.OneDSensorCalibrationMesg;

/**
 * A decoded FIT one_d_sensor_calibration message (number 210), as StreamDispatcher hands it to its ScreenHandlers.
 */
public class ScreenEvent extends OneDSensorCalibrationMesg {
    /**
     * Not a StreamRecord, so the record's code field is not kept.
     */
    public ScreenEvent(final StreamRecord record) {
        super(record);
    }
}
