package app.stream;

/**
 * Receives the FIT dive_alarm messages (number 262) that StreamDispatcher decodes.
 */
public interface DialogCancelListener {
    /**
     * Implementations get one call per decoded dive_alarm, as a FontSelectListener.
     */
    void handle(FontSelectListener event);
}
