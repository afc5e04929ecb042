package app.stream;

/**
 * Receives the FIT connectivity messages (number 127) that StreamDispatcher decodes.
 */
public interface SegmentHandler {
    /**
     * event is a ConnectivityMesg, so SDK getters read its fields.
     */
    void handle(SegmentEvent event);
}
