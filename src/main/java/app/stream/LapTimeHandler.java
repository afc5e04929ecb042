package app.stream;

/**
 * Receives the FIT timestamp_correlation messages (number 162) that StreamDispatcher decodes.
 */
public interface LapTimeHandler {
    /**
     * Implementations get one call per decoded timestamp_correlation message.
     */
    void handle(LapTimeEvent event);
}
