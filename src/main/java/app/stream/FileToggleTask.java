package app.stream;

/**
 * Receives the FIT power_zone messages (number 9) that StreamDispatcher decodes.
 */
public interface FileToggleTask {
    /**
     * Implementations get one call per decoded power_zone message.
     */
    void handle(FileToggleEvent event);
}
