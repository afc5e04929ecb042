package app.stream;

/**
 * Receives the FIT segment_point messages (number 150) that StreamDispatcher decodes.
 */
public interface LightHandler {
    /**
     * Implementations get one call per decoded segment_point message.
     */
    void handle(LightEvent event);
}
