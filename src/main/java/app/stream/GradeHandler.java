package app.stream;

/**
 * Receives the FIT slave_device messages (number 106) that StreamDispatcher decodes.
 */
public interface GradeHandler {
    /**
     * Implementations get one call per decoded slave_device message.
     */
    void handle(GradeEvent event);
}
