package app.stream;

/**
 * Receives the FIT monitoring messages (number 55) that StreamDispatcher decodes.
 */
public interface ClimbHandler {
    /**
     * Implementations get one call per decoded monitoring message.
     */
    void handle(ClimbEvent event);
}
