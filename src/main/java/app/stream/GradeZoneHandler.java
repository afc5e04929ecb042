package app.stream;

/**
 * Receives the FIT video_clip messages (number 187) that StreamDispatcher decodes.
 */
public interface GradeZoneHandler {
    /**
     * Implementations get one call per decoded video_clip message.
     */
    void handle(GradeZoneEvent event);
}
