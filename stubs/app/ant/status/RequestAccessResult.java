package app.ant.status;

/** Stand-in for the ANT+ plugin SDK (not served by any registry): the outcome of a device search or access request. */
public enum RequestAccessResult {
    SUCCESS,
    USER_CANCELLED,
    CHANNEL_NOT_AVAILABLE,
    OTHER_FAILURE,
    DEPENDENCY_NOT_INSTALLED,
    SEARCH_TIMEOUT,
    ADAPTER_NOT_DETECTED
}
