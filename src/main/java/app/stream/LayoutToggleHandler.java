package app.stream;

/**
 * Receives the FIT record messages (number 20) that StreamDispatcher decodes.
 */
public interface LayoutToggleHandler {
    /**
     * Implementations get one call per decoded record, i.e. per track point.
     */
    void consume(LayoutToggleClickListener event);
}
