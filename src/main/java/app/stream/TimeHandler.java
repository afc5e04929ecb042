package app.stream;

/**
 * Receives the FIT barometer_data messages (number 209) that StreamDispatcher decodes.
 */
public interface TimeHandler {
    /**
     * event is a BarometerDataMesg, so SDK getters read its fields.
     */
    void handle(TimeEvent event);
}
