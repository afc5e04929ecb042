package app.stream;

/**
 * Receives the FIT zones_target messages (number 7) that StreamDispatcher decodes.
 */
public interface RouteHandler {
    void handle(HrvEventHolder event);
}
