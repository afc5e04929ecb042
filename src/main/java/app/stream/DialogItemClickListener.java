package app.stream;

/**
 * Receives the FIT goal messages (number 15) that StreamDispatcher decodes.
 */
public interface DialogItemClickListener {
    /**
     * Implementations get one call per decoded goal message.
     */
    void handle(ClickEvent event);
}
