package app.stream;

import com.garmin.fit.ThreeDSensorCalibrationMesg;

/**
 * A decoded FIT three_d_sensor_calibration message (number 167), as StreamDispatcher hands it to its AscentHandlers.
 */
public class AscentEvent extends ThreeDSensorCalibrationMesg {
    public AscentEvent(final StreamRecord record) {
        // The record's fields become readable through the ThreeDSensorCalibrationMesg getters.
        super(record);
    }
}
