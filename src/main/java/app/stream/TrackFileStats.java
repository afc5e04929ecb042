package app.stream;

/**
 * Receives the FIT activity messages (number 34) that StreamDispatcher decodes.
 */
public interface TrackFileStats {
    /**
     * Named update; event is an ActivityMesg with raw field readers.
     */
    void update(TrackStatsEvent event);
}
