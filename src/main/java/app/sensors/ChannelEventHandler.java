/*
 * Receives scan and device-state callbacks for temperature, heart-rate, power and cadence sensors
 * and writes the outcome back into the shared SensorHub. The kind fixed at construction picks
 * which hub fields a callback touches. In the stop and scan-result callbacks 0, 1 and 2 mean
 * temperature, heart rate and power. In the state callback 4, 5 and 6 mean the same three. Other
 * values fall to cadence, or to power in d. Scan results join the hub's per-sensor lists once per
 * distinct a() value and are announced through reportState. A stopped scan or a DEAD device clears
 * the matching hub field.
 */
package app.sensors;

import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController;

import app.ant.receivers.CadenceScanResult;
import app.ant.receivers.CadenceScanResultListener;
import app.ant.receivers.DeviceStateListener;
import app.ant.status.DeviceState;
import app.ant.status.RequestAccessResult;

class ChannelEventHandler implements AsyncScanController.c_2, DeviceStateListener, CadenceScanResultListener {
    /**
     * Selects the sensor branch in every callback. The constructor stores it unchanged, and each
     * of its branches assigns host the same way, so any int is accepted.
     */
    public final int kind;
    final SensorHub host;

    public ChannelEventHandler(SensorHub host, int kind) {
        this.kind = kind;
        switch (this.kind) {
            case 0:
                this.host = host;
                return;
            case 1:
                this.host = host;
                return;
            case 2:
                this.host = host;
                return;
            case 3:
                this.host = host;
                return;
            case 4:
                this.host = host;
                return;
            case 5:
                this.host = host;
                return;
            case 6:
                this.host = host;
                return;
            default:
                this.host = host;
                return;
        }
    }

    /*
     * Search stopped
     */
    @Override
    public void a(final RequestAccessResult result) {
        // Each branch reports id 0 with "stopped" and the result text, then nulls the matching
        // scan field so the hub no longer holds that scan. Kind 3 or any value above 2 lands on
        // cadence.
        switch (this.kind) {
            case 0:
                host.reportState("temp", 0, "stopped", result.toString());
                host.tempScan = null;
                return;
            case 1:
                host.reportState("hrate", 0, "stopped", result.toString());
                host.hrScan = null;
                return;
            case 2:
                host.reportState("power", 0, "stopped", result.toString());
                host.powerScan = null;
                return;
            default:
                host.reportState("cadence", 0, "stopped", result.toString());
                host.cadenceScan = null;
                return;
        }
    }

    @Override
    public void onDeviceStateChange(final DeviceState state) {
        int id;
        // The id is read from the hub's current handle before the DEAD check, so the report sent
        // after the handle is released still carries that device's id.
        switch (this.kind) {
            case 4:
                id = this.host.tempPcc.h();
                if (state == DeviceState.DEAD) {
                    // On DEAD, r() is called on the handle and the hub field is cleared. A later
                    // connection stores a new handle through ConnectionHandler.
                    if (host.tempPcc != null)
                        host.tempPcc.r();
                    host.tempPcc = null;
                }
                host.reportState("temp", id, "state", state.toString());
                return;
            case 5:
                id = this.host.hrPcc.h();
                if (state == DeviceState.DEAD) {
                    if (host.hrPcc != null)
                        host.hrPcc.r();
                    host.hrPcc = null;
                }
                host.reportState("hrate", id, "state", state.toString());
                return;
            case 6:
                id = this.host.powerPcc.h();
                if (state == DeviceState.DEAD) {
                    if (host.powerPcc != null)
                        host.powerPcc.r();
                    host.powerPcc = null;
                }
                host.reportState("power", id, "state", state.toString());
                return;
            default:
                id = this.host.cadencePcc.h();
                if (state == DeviceState.DEAD) {
                    if (host.cadencePcc != null)
                        host.cadencePcc.r();
                    host.cadencePcc = null;
                }
                host.reportState("cadence", id, "state", state.toString());
                return;
        }
    }

    /*
     * Cadence search results
     */
    @Override
    public void onCadenceSearchResult(final CadenceScanResult result) {
        int device_number = result.deviceInfo.a();
        // A linear pass over cadenceResults compares a() values, and the first match ends the loop
        // and drops the result, so each value is listed and reported at most once. For example,
        // with entries 12 and 40 already held, a result of 40 returns without a report.
        int need = 0;
        boolean add = true;
        // skip devices that are already listed
        for (int i = 0; i < this.host.cadenceResults.size(); i++) {
            AsyncScanController.AsyncScanResultDeviceInfo di = this.host.cadenceResults.get(i);
            if (di.a() == device_number) {
                need++;
                if (need > 0){
                    add = false;
                    break;
                }
            }
        }
        if (!add) return;
        this.host.cadenceResults.add(result.deviceInfo);
        // The a() value goes out as the id with an empty detail under "device".
        this.host.reportState("cadence", device_number, "device", "");
    }

    /*
     * Search results
     */
    @Override
    public void d(final AsyncScanController.AsyncScanResultDeviceInfo result) {
        int device_number;
        int need;
        boolean add;
        // Same de-duplication as the cadence callback, but kind picks the list and sensor name: 0
        // uses tempResults, 1 uses hrResults, and any other kind uses powerResults.
        switch (this.kind) {
            case 0:
                device_number = result.a();
                need = 0;
                add = true;
                for (int i = 0; i < this.host.tempResults.size(); i++) {
                    AsyncScanController.AsyncScanResultDeviceInfo di = this.host.tempResults.get(i);
                    if (di.a() == device_number) {
                        need++;
                        if (need > 0){
                            add = false;
                            break;
                        }
                    }
                }
                if (!add) return;
                this.host.tempResults.add(result);
                this.host.reportState("temp", device_number, "device", "");
                return;
            case 1:
                device_number = result.a();
                need = 0;
                add = true;
                for (int i = 0; i < this.host.hrResults.size(); i++) {
                    AsyncScanController.AsyncScanResultDeviceInfo di = this.host.hrResults.get(i);
                    if (di.a() == device_number) {
                        need++;
                        if (need > 0){
                            add = false;
                            break;
                        }
                    }
                }
                if (!add) return;
                this.host.hrResults.add(result);
                this.host.reportState("hrate", device_number, "device", "");
                return;
            default:
                device_number = result.a();
                need = 0;
                add = true;
                for (int i = 0; i < this.host.powerResults.size(); i++) {
                    AsyncScanController.AsyncScanResultDeviceInfo di = this.host.powerResults.get(i);
                    if (di.a() == device_number) {
                        need++;
                        if (need > 0) {
                            add = false;
                            break;
                        }
                    }
                }
                if (!add) return;
                this.host.powerResults.add(result);
                this.host.reportState("power", device_number, "device", "");
                return;
        }
    }

}
