package app.stream;

/**
 * Receives the FIT gyroscope_data messages (number 164) that StreamDispatcher decodes.
 */
public interface LongClickHandler {
    /**
     * Implementations get one call per decoded gyroscope_data message.
     */
    void handle(LabelLongClickListener event);
}
