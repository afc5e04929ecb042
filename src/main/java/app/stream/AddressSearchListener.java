package app.stream;

/**
 * Receives the FIT dive_summary messages (number 268) that StreamDispatcher decodes.
 */
public interface AddressSearchListener {
    /**
     * Implementations get one call per decoded dive_summary, as a StatusRunnable.
     */
    void handle(StatusRunnable event);
}
