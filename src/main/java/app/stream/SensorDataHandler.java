package app.stream;

/**
 * Receives the FIT weather_alert messages (number 129) that StreamDispatcher decodes.
 */
public interface SensorDataHandler {
    /**
     * event is a WeatherAlertMesg, so SDK getters read its fields.
     */
    void handle(SensorDataEvent event);
}
