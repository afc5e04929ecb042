package app.stream;

/**
 * Receives the FIT course messages (number 31) that StreamDispatcher decodes.
 */
public interface ClockHandler {
    /**
     * Implementations get one call per decoded course message.
     */
    void handle(ClockEvent event);
}
