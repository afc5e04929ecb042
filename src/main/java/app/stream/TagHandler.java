package app.stream;

/**
 * Receives the FIT ant_tx messages (number 81) that StreamDispatcher decodes.
 */
public interface TagHandler {
    /**
     * event is an AntTxMesg, so SDK getters read its fields.
     */
    void handle(TagEvent event);
}
