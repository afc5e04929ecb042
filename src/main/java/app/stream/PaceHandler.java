package app.stream;

/**
 * Receives the FIT course_point messages (number 32) that StreamDispatcher decodes.
 */
public interface PaceHandler {
    /**
     * event is a CoursePointMesg, so SDK getters read its fields.
     */
    void handle(PaceEvent event);
}
