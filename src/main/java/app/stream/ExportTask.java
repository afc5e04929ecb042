package app.stream;

/**
 * Receives the FIT climb_pro messages (number 317) that StreamDispatcher decodes.
 */
public interface ExportTask {
    /**
     * Implementations get one call per decoded climb_pro message.
     */
    void handle(ExportEvent event);
}
