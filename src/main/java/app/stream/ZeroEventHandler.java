package app.stream;

/**
 * Receives the FIT file_id messages (number 0) that StreamDispatcher decodes.
 */
public interface ZeroEventHandler {
    /**
     * event is a FileIdMesg, so SDK getters read its fields.
     */
    void handle(ZeroEvent event);
}
