package app.stream;

/**
 * Receives the FIT software messages (number 35) that StreamDispatcher decodes.
 */
public interface TrailHandler {
    /**
     * event is a SoftwareMesg, so SDK getters read its fields.
     */
    void handle(TrailEventHolder event);
}
