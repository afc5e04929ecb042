package app.stream;

/**
 * Receives the FIT magnetometer_data messages (number 208) that StreamDispatcher decodes.
 */
public interface LocationHandler {
    /**
     * Implementations get one call per decoded magnetometer_data message.
     */
    void handle(LocationEvent event);
}
