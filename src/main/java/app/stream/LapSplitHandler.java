package app.stream;

/**
 * Receives the FIT memo_glob messages (number 145) that StreamDispatcher decodes.
 */
public interface LapSplitHandler {
    /**
     * Implementations get one call per decoded memo_glob message.
     */
    void handle(LapSplitEvent event);
}
