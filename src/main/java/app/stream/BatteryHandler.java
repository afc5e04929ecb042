package app.stream;

/**
 * Receives the FIT workout_session messages (number 158) that StreamDispatcher decodes.
 */
public interface BatteryHandler {
    /**
     * Implementations get one call per decoded workout_session message.
     */
    void handle(BatteryEvent event);
}
