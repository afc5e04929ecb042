package app.stream;

/**
 * Receives the FIT mesg_capabilities messages (number 38) that StreamDispatcher decodes.
 */
public interface LapAlertHandler {
    /**
     * Implementations get one call per decoded mesg_capabilities message.
     */
    void handle(LapAlertEvent event);
}
