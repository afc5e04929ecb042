package app.stream;

/**
 * Receives the FIT workout messages (number 26) that StreamDispatcher decodes.
 */
public interface BearingHandler {
    /**
     * Implementations get one call per decoded workout message.
     */
    void handle(BearingEvent event);
}
