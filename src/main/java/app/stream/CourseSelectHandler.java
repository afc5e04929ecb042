package app.stream;

/**
 * Receives the FIT exd_data_concept_configuration messages (number 202) that StreamDispatcher decodes.
 */
public interface CourseSelectHandler {
    /**
     * Implementations get one call per decoded exd_data_concept_configuration message.
     */
    void handle(CourseSelectEvent event);
}
