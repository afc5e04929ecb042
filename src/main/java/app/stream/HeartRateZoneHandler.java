package app.stream;

/**
 * Receives the FIT video_title messages (number 185) that StreamDispatcher decodes.
 */
public interface HeartRateZoneHandler {
    /**
     * Implementations get one call per decoded video_title message.
     */
    void handle(HeartRateZoneEvent event);
}
