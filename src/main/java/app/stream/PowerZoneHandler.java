package app.stream;

/**
 * Receives the FIT segment_lap messages (number 142) that StreamDispatcher decodes.
 */
public interface PowerZoneHandler {
    /**
     * event is a SegmentLapMesg, so SDK getters read its fields.
     */
    void handle(PowerZoneEvent event);
}
