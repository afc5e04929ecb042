package app.stream;

/**
 * Receives the FIT file_creator messages (number 49) that StreamDispatcher decodes.
 */
public interface ElevationHandler {
    /**
     * Implementations get one call per decoded file_creator message.
     */
    void handle(ElevationEvent event);
}
