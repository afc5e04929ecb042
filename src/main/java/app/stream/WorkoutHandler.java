package app.stream;

/**
 * Receives the FIT field_description messages (number 206) that StreamDispatcher decodes.
 */
public interface WorkoutHandler {
    /**
     * event is a FieldDescriptionMesg, so SDK getters read its fields.
     */
    void handle(WorkoutEvent event);
}
