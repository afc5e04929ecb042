package app.stream;

/**
 * Receives the FIT speed_zone messages (number 53) that StreamDispatcher decodes.
 */
public interface SplitHandler {
    /**
     * event is a SpeedZoneMesg, so SDK getters read its fields.
     */
    void handle(SplitEvent event);
}
