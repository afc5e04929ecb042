package app.stream;

/**
 * Receives the FIT met_zone messages (number 10) that StreamDispatcher decodes.
 */
public interface TrackHandler {
    /**
     * event is a MetZoneMesg, so SDK getters read its fields.
     */
    void handle(TrackEvent event);
}
