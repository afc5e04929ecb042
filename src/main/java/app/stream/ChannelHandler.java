package app.stream;

/**
 * Receives the FIT camera_event messages (number 161) that StreamDispatcher decodes.
 */
public interface ChannelHandler {
    /**
     * Implementations get one call per decoded camera_event message.
     */
    void handle(ChannelEvent event);
}
