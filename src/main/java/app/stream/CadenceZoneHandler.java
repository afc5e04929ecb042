package app.stream;

/**
 * Receives the FIT video messages (number 184) that StreamDispatcher decodes.
 */
public interface CadenceZoneHandler {
    /**
     * Implementations get one call per decoded video message.
     */
    void handle(CadenceZoneEvent event);
}
