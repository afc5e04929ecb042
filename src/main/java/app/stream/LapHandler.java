package app.stream;

/**
 * Receives the FIT sport messages (number 12) that StreamDispatcher decodes.
 */
public interface LapHandler {
    /**
     * Implementations get one call per decoded sport message.
     */
    void handle(LapEvent event);
}
