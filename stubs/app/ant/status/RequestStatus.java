package app.ant.status;

/** Stand-in for the ANT+ plugin SDK (not served by any registry): the outcome of a request sent to a device. */
public enum RequestStatus {
    SUCCESS
}
