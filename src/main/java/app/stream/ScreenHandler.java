package app.stream;

/**
 * Receives the FIT one_d_sensor_calibration messages (number 210) that StreamDispatcher decodes.
 */
public interface ScreenHandler {
    /**
     * event is a OneDSensorCalibrationMesg, so SDK getters read its fields.
     */
    void handle(ScreenEvent event);
}
