package app.stream;

/**
 * Receives the FIT length messages (number 101) that StreamDispatcher decodes.
 */
public interface SensorHandler {
    /**
     * event is a LengthMesg, so SDK getters read its fields.
     */
    void handle(SensorEvent event);
}
