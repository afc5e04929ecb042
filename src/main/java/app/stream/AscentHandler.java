package app.stream;

/**
 * Receives the FIT three_d_sensor_calibration messages (number 167) that StreamDispatcher decodes.
 */
public interface AscentHandler {
    /**
     * Implementations get one call per decoded three_d_sensor_calibration message.
     */
    void handle(AscentEvent event);
}
