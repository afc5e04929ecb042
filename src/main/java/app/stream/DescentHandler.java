package app.stream;

/**
 * Receives the FIT video_frame messages (number 169) that StreamDispatcher decodes.
 */
public interface DescentHandler {
    /**
     * Implementations get one call per decoded video_frame message.
     */
    void handle(DescentEvent event);
}
