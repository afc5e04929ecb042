package app.stream;

/**
 * Receives the FIT file_capabilities messages (number 37) that StreamDispatcher decodes.
 */
public interface FrameHandler {
    /**
     * Implementations get one call per decoded file_capabilities message.
     */
    void handle(FrameEvent event);
}
