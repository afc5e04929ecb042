package app.stream;

/**
 * Receives the FIT dive_settings messages (number 258) that StreamDispatcher decodes.
 */
public interface MapTouchListener {
    /**
     * Implementations get one call per decoded dive_settings message.
     */
    void handle(MapTouchEvent event);
}
