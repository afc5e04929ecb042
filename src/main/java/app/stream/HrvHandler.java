package app.stream;

/**
 * Receives the FIT weight_scale messages (number 30) that StreamDispatcher decodes.
 */
public interface HrvHandler {
    /**
     * Implementations get one call per decoded weight_scale message.
     */
    void handle(HrvEvent event);
}
