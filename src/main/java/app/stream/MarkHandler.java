package app.stream;

/**
 * Receives the FIT ant_channel_id messages (number 82) that StreamDispatcher decodes.
 */
public interface MarkHandler {
    /**
     * event is an AntChannelIdMesg, so SDK getters read its fields.
     */
    void handle(MarkEvent event);
}
