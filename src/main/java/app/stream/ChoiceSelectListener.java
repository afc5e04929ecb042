package app.stream;

/**
 * Receives the FIT gps_metadata messages (number 160) that StreamDispatcher decodes.
 */
public interface ChoiceSelectListener {
    /**
     * Implementations get one call per decoded gps_metadata message.
     */
    void handle(ChoiceEvent event);
}
