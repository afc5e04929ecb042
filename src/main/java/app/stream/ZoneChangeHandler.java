package app.stream;

/**
 * Receives the FIT totals messages (number 33) that StreamDispatcher decodes.
 */
public interface ZoneChangeHandler {
    /**
     * event is a TotalsMesg, so SDK getters read its fields.
     */
    void handle(ZoneChangeEvent event);
}
