package app.ant.receivers;

import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController;

/** Stand-in for the ANT+ plugin SDK (not served by any registry): a cadence device a search found. */
public class CadenceScanResult {
    public final AsyncScanController.AsyncScanResultDeviceInfo deviceInfo;

    public CadenceScanResult(AsyncScanController.AsyncScanResultDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
