package app.stream;

/**
 * Receives the FIT hr_zone messages (number 8) that StreamDispatcher decodes.
 */
public interface WeatherHandler {
    /**
     * event is an HrZoneMesg, so SDK getters read its fields.
     */
    void handle(WeatherFetchTask event);
}
