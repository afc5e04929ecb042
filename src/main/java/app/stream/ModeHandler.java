package app.stream;

/**
 * Receives the FIT capabilities messages (number 1) that StreamDispatcher decodes.
 */
public interface ModeHandler {
    /**
     * event is a CapabilitiesMesg, so SDK getters read its fields.
     */
    void handle(ModeEvent event);
}
