package app.stream;

/**
 * Receives the FIT obdii_data messages (number 174) that StreamDispatcher decodes.
 */
public interface CourseHandler {
    /**
     * Implementations get one call per decoded obdii_data message.
     */
    void handle(CourseEvent event);
}
