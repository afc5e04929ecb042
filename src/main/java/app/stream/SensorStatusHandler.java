package app.stream;

/**
 * Receives the FIT weather_conditions messages (number 128) that StreamDispatcher decodes.
 */
public interface SensorStatusHandler {
    /**
     * event is a WeatherConditionsMesg, so SDK getters read its fields.
     */
    void handle(SensorStatusEvent event);
}
