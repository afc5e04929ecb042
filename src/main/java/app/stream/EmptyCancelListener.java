package app.stream;

/**
 * Receives the FIT exd_data_field_configuration messages (number 201) that StreamDispatcher decodes.
 */
public interface EmptyCancelListener {
    /**
     * Implementations get one call per decoded exd_data_field_configuration, as a
     * SoundSettingsPage.
     */
    void handle(SoundSettingsPage event);
}
