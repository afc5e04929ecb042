package app.stream;

/**
 * Receives the FIT hr messages (number 132) that StreamDispatcher decodes.
 */
public interface TemperatureHandler {
    /**
     * event is an HrMesg, so SDK getters read its fields.
     */
    void handle(TemperatureEvent event);
}
