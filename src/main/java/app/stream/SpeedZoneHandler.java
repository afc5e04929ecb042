package app.stream;

/**
 * Receives the FIT video_description messages (number 186) that StreamDispatcher decodes.
 */
public interface SpeedZoneHandler {
    /**
     * event is a VideoDescriptionMesg, so SDK getters read its fields.
     */
    void handle(SpeedZoneEvent event);
}
