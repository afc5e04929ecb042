package app.stream;

/**
 * Receives the FIT accelerometer_data messages (number 165) that StreamDispatcher decodes.
 */
public interface PasswordResetTask {
    /**
     * event is an AccelerometerDataMesg, so SDK getters read its fields.
     */
    void handle(PasswordResetEvent event);
}
