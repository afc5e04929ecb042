package app.stream;

/**
 * Receives the FIT training_file messages (number 72) that StreamDispatcher decodes.
 */
public interface ZoneHandler {
    /**
     * event is a TrainingFileMesg, so SDK getters read its fields.
     */
    void handle(ZoneEvent event);
}
