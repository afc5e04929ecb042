package app.stream;

/**
 * Receives the FIT field_capabilities messages (number 39) that StreamDispatcher decodes.
 */
public interface GeoHandler {
    /**
     * Implementations get one call per decoded field_capabilities message.
     */
    void handle(GeoEvent event);
}
