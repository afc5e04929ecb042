package app.ant.receivers;

import app.ant.status.RequestStatus;

/** Stand-in for the ANT+ plugin SDK (not served by any registry): receives the outcome of a request sent to a device. */
public interface RequestFinishedListener {
    void onRequestFinished(RequestStatus status);
}
