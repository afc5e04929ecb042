package app.stream;

/**
 * Receives the FIT segment_file messages (number 151) that StreamDispatcher decodes.
 */
public interface BatchHandler {
    /**
     * Implementations get one call per decoded segment_file message.
     */
    void handle(BatchEvent event);
}
