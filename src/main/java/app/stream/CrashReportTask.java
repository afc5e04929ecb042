package app.stream;

/**
 * Receives the FIT bike_profile messages (number 6) that StreamDispatcher decodes.
 */
public interface CrashReportTask {
    /**
     * Implementations get one call per decoded bike_profile, as a WaypointUploadTask.
     */
    void handle(WaypointUploadTask event);
}
