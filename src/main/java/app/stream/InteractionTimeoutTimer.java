package app.stream;

/**
 * Receives every decoded FIT message definition.
 */
public interface InteractionTimeoutTimer {
    /**
     * A definition arrives before the data messages that use its layout.
     */
    void onEvent(StreamItem item);
}
