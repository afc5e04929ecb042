package app.stream;

/**
 * Receives the FIT cadence_zone messages (number 131) that StreamDispatcher decodes.
 */
public interface PowerHandler {
    /**
     * event is a CadenceZoneMesg, so SDK getters read its fields.
     */
    void handle(PowerEvent event);
}
