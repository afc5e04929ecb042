package app.stream;

/**
 * Receives the FIT segment_leaderboard_entry messages (number 149) that StreamDispatcher decodes.
 */
public interface ZoomHandler {
    void handle(ZoomHolder event);
}
