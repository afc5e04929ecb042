package app.stream;

/**
 * Receives the FIT exd_screen_configuration messages (number 200) that StreamDispatcher decodes.
 */
public interface SensorsHelpClickListener {
    /**
     * event is an ExdScreenConfigurationMesg, so SDK getters read its fields.
     */
    void handle(SensorsHelpEvent event);
}
