package app.stream;

/**
 * Receives the FIT lap messages (number 19) that StreamDispatcher decodes.
 */
public interface DistanceHandler {
    /**
     * Implementations get one call per decoded lap message.
     */
    void handle(DistanceEvent event);
}
