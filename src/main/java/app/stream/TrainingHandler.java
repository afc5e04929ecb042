package app.stream;

/**
 * Receives the FIT session messages (number 18) that StreamDispatcher decodes.
 */
public interface TrainingHandler {
    /**
     * Named apply; event is the decoded SessionMesg, not a SessionMessage.
     */
    void apply(TrainingEvent event);
}
