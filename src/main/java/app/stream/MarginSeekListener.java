package app.stream;

/**
 * Receives the FIT device_settings messages (number 2) that StreamDispatcher decodes.
 */
public interface MarginSeekListener {
    void handle(MarginSeekEvent event);
}
