package app.stream;

/**
 * Receives the FIT pad messages (number 105) that StreamDispatcher decodes.
 */
public interface AltitudeHandler {
    /**
     * Implementations get one call per decoded pad message.
     */
    void handle(AltitudeEvent event);
}
