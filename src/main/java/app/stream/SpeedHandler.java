package app.stream;

/**
 * Receives the FIT nmea_sentence messages (number 177) that StreamDispatcher decodes.
 */
public interface SpeedHandler {
    /**
     * event is an NmeaSentenceMesg, so SDK getters read its fields.
     */
    void handle(SpeedEvent event);
}
