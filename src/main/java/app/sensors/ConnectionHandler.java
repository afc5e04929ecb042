/*
 * Completes a sensor connection request by storing the connected handle on the shared SensorHub
 * and subscribing that sensor's listeners, or by clearing the hub field and reporting the failure.
 * channelType selects the sensor: 0 temperature, 1 heart rate, 2 power, and any other value
 * cadence. It also decides the type the result is cast to. The listeners created here keep a
 * reference to this handler and reach the hub through its host field. On failure the reported id
 * comes from the scan entry given to the constructor, because no handle is available.
 */
package app.sensors;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;
import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController;

import app.ant.environment.CadencePcc;
import app.ant.environment.EnvironmentPcc;
import app.ant.environment.ZoomTask;
import app.ant.receivers.AccessResultListener;
import app.ant.status.DeviceState;
import app.ant.status.RequestAccessResult;

class ConnectionHandler implements AccessResultListener {
    public final int channelType;
    final SensorHub host;
    /**
     * The scan entry this request was made for. It is read only on failure, when its a() value
     * becomes the reported id.
     */
    final AsyncScanController.AsyncScanResultDeviceInfo deviceInfo;

    public ConnectionHandler(SensorHub host, AsyncScanController.AsyncScanResultDeviceInfo info, int channelType) {
        this.channelType = channelType;
        switch (channelType) {
            case 1:
                this.host = host;
                this.deviceInfo = info;
                return;
            case 2:
                this.host = host;
                this.deviceInfo = info;
                return;
            case 3:
                this.host = host;
                this.deviceInfo = info;
                return;
            default:
                this.host = host;
                this.deviceInfo = info;
                return;
        }
    }

    @Override
    public void onResultReceived(final com.dsi.ant.plugins.antplus.pccbase.e_2 result, final RequestAccessResult flags, final DeviceState state) {
        int device;
        final RequestAccessResult mdone = RequestAccessResult.SUCCESS;
        // The cast must match channelType. A result of another type throws ClassCastException
        // before any hub field changes.
        switch (this.channelType) {
            case 0:
                final EnvironmentPcc et = (EnvironmentPcc)result;
                // Anything other than SUCCESS is a failure: the hub handle is set to null and
                // flags.toString() is sent as the detail.
                if (flags != mdone) {
                    host.tempPcc = null;
                    device = this.deviceInfo.a();
                    host.reportState("temp", device, "connect_failed", flags.toString());
                } else {
                    // The handle is stored on the hub before subscribing, since
                    // ChannelEventHandler reads this hub field on state changes. j() is then
                    // called, and h() supplies the id used in the report and handed to listeners.
                    host.tempPcc = et;
                    et.j();
                    device = et.h();
                    host.reportState("temp", device, "connected", state.toString());
                    host.tempPcc.subscribeEnvironmentEvents(new PowerCalibrationListener(this, device));
                }
                return;
            case 1:
                final ZoomTask zs = (ZoomTask)result;
                if (flags != mdone) {
                    host.hrPcc = null;
                    device = this.deviceInfo.a();
                    host.reportState("hrate", device, "connect_failed", flags.toString());
                } else {
                    host.hrPcc = zs;
                    zs.j();
                    device = zs.h();
                    host.reportState("hrate", device, "connected", state.toString());

                    // Three SensorDataListener instances cover heart rate, operating time and
                    // interval data, all tagged with the same id. Extra data and device info go to
                    // NoOpListener. Neither listener's constructor acts on its kind argument.
                    host.hrPcc.subscribeHeartRateData(new SensorDataListener(this, device, 0));
                    host.hrPcc.subscribeOperatingTime(new SensorDataListener(this, device, 1));
                    host.hrPcc.subscribeIntervalData(new SensorDataListener(this, device, 2));
                    host.hrPcc.subscribeExtraData(new NoOpListener(this, 0));
                    host.hrPcc.subscribeDeviceInfo(new NoOpListener(this, 1));

                }
                return;
            case 2:
                final AntPlusBikePowerPcc pa = (AntPlusBikePowerPcc)result;
                if (flags != mdone) {
                    host.powerPcc = null;
                    device = this.deviceInfo.a();
                    host.reportState("power", device, "connect_failed", flags.toString());
                } else {
                    host.powerPcc = pa;
                    pa.j();
                    device = host.powerPcc.h();
                    host.reportState("power", device, "connected", state.toString());

                    // PowerDataListener and the two wheel-circumference listeners carry the device
                    // id and forward values to the hub. ToastEventListener instances keep only
                    // this handler. The kind numbers passed to them select no behaviour in their
                    // constructors.
                    host.powerPcc.R(new PowerDataListener(this, device, 2));
                    host.powerPcc.S(new PowerDataListener(this, device, 3));
                    host.powerPcc.U(new CrankTorqueListener(this, host.wheelCircumference, device));
                    host.powerPcc.T(new PowerOffsetListener(this, host.wheelCircumference, device));

                    host.powerPcc.Q(new ToastEventListener(this, 5));
                    host.powerPcc.X(new PowerDataListener(this, device, 4));
                    host.powerPcc.e0(new ToastEventListener(this, 6));
                    host.powerPcc.Y(new ToastEventListener(this, 7));
                    host.powerPcc.Z(new ToastEventListener(this, 8));
                    host.powerPcc.a0(new ToastEventListener(this, 0));
                    host.powerPcc.V(new ToastEventListener(this, 1));
                    host.powerPcc.P(new PowerDataListener(this, device, 0));
                    host.powerPcc.W(new ToastEventListener(this, 2));
                    host.powerPcc.F(new PowerDataListener(this, device, 1));
                    host.powerPcc.G(new ToastEventListener(this, 3));
                    host.powerPcc.H(new ToastEventListener(this, 4));
                }
                return;
            default:
                final CadencePcc ca = (CadencePcc)result;
                if (flags != mdone) {
                    host.cadencePcc = null;
                    device = this.deviceInfo.a();
                    host.reportState("cadence", device, "connect_failed", flags.toString());
                } else {

                    host.cadencePcc = ca;
                    ca.j();
                    device = host.cadencePcc.h();
                    host.reportState("cadence", device, "connected", state.toString());

                    // Cadence events and status each get their own TrackerListener, tagged with
                    // kind 0 and 1 and the same device id.
                    host.cadencePcc.subscribeCadenceEvents(new TrackerListener(this, device, 0));
                    host.cadencePcc.subscribeCadenceStatus(new TrackerListener(this, device, 1));

                }
                return;
        }
    }
}
