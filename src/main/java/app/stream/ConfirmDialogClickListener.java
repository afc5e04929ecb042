package app.stream;

/**
 * Receives the FIT developer_data_id messages (number 207) that StreamDispatcher decodes.
 */
public interface ConfirmDialogClickListener {
    /**
     * Implementations get one call per decoded developer_data_id message.
     */
    void handle(ConfirmEvent event);
}
