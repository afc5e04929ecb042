package app.stream;

/**
 * Receives the FIT workout_step messages (number 27) that StreamDispatcher decodes.
 */
public interface CalorieHandler {
    /**
     * Implementations get one call per decoded workout_step message.
     */
    void handle(CalorieEvent event);
}
