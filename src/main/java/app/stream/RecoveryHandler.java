package app.stream;

/**
 * Receives the FIT segment_id messages (number 148) that StreamDispatcher decodes.
 */
public interface RecoveryHandler {
    /**
     * event is a SegmentIdMesg, so SDK getters read its fields.
     */
    void handle(RecoveryEvent event);
}
