package app.stream;

/**
 * Receives the FIT dive_gas messages (number 259) that StreamDispatcher decodes.
 */
public interface MapTypeHandler {
    /**
     * Implementations get one call per decoded dive_gas message.
     */
    void handle(MapTypeEvent event);
}
