package app.stream;

/**
 * Receives the FIT aviation_attitude messages (number 178) that StreamDispatcher decodes.
 */
public interface LoginAttempt {
    /**
     * Implementations get one call per decoded aviation_attitude message.
     */
    void handle(HeartRateEvent event);
}
