package app.stream;

/**
 * Receives the FIT jump messages (number 285) that StreamDispatcher decodes.
 */
public interface BeaconHandler {
    /**
     * Implementations get one call per decoded jump message.
     */
    void handle(BeaconEvent event);
}
