package app.stream;

/**
 * Receives the FIT ant_rx messages (number 80) that StreamDispatcher decodes.
 */
public interface NoteHandler {
    /**
     * event is an AntRxMesg, so SDK getters read its fields.
     */
    void handle(NoteEvent event);
}
