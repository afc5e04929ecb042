package app.stream;

/**
 * Receives the FIT exercise_title messages (number 264) that StreamDispatcher decodes.
 */
public interface MarkerHandler {
    /**
     * event is an ExerciseTitleMesg, so SDK getters read its fields.
     */
    void handle(MarkerEvent event);
}
