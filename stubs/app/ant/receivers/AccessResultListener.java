package app.ant.receivers;

import app.ant.status.DeviceState;
import app.ant.status.RequestAccessResult;

/** Stand-in for the ANT+ plugin SDK (not served by any registry): receives the outcome of a device access request, with the connected device (pcc). */
public interface AccessResultListener {
    void onResultReceived(com.dsi.ant.plugins.antplus.pccbase.e_2 pcc, RequestAccessResult result, DeviceState state);
}
