package app.stream;

/**
 * Receives the FIT schedule messages (number 28) that StreamDispatcher decodes.
 */
public interface WheelHandler {
    /**
     * event is a ScheduleMesg, so SDK getters read its fields.
     */
    void handle(WheelEvent event);
}
