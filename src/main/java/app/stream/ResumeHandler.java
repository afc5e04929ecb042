package app.stream;

/**
 * Receives the FIT stress_level messages (number 227) that StreamDispatcher decodes.
 */
public interface ResumeHandler {
    /**
     * event is a StressLevelMesg, so SDK getters read its fields.
     */
    void handle(ResumeEvent event);
}
