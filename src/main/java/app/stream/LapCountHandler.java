package app.stream;

/**
 * Receives the FIT hrv messages (number 78) that StreamDispatcher decodes.
 */
public interface LapCountHandler {
    /**
     * Implementations get one call per decoded hrv message.
     */
    void handle(LapCountEvent event);
}
