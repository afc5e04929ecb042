package app.stream;

/**
 * Receives the FIT set messages (number 225) that StreamDispatcher decodes.
 */
public interface PauseHandler {
    /**
     * event is a SetMesg, so SDK getters read its fields.
     */
    void handle(PauseEvent event);
}
