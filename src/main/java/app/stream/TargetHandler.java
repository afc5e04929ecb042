package app.stream;

/**
 * Receives the FIT ohr_settings messages (number 188) that StreamDispatcher decodes.
 */
public interface TargetHandler {
    /**
     * event is an OhrSettingsMesg, so SDK getters read its fields.
     */
    void handle(TargetEvent event);
}
