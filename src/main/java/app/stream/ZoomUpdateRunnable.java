package app.stream;

/**
 * Receives the FIT blood_pressure messages (number 51) that StreamDispatcher decodes.
 */
public interface ZoomUpdateRunnable {
    void handle(DeferredZoomRunnable event);
}
