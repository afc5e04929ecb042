package app.ant.environment;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController;

import app.ant.receivers.DeviceInfoListener;
import app.ant.receivers.ExtraDataListener;
import app.ant.receivers.HeartRateEventListener;

/**
 * Stand-in for the ANT+ plugin SDK (not served by any registry): the heart-rate device. Its
 * subscriptions keep their listeners for a test to feed (subscriber(name, type)).
 */
public class ZoomTask extends com.dsi.ant.plugins.antplus.pccbase.e_2 {

    /** Starts a search for heart-rate devices. */
    public static AsyncScanController<ZoomTask> requestScanController(Context context, int searchProximity, AsyncScanController.c_2 receiver) {
        return t(context, searchProximity, new ZoomTask(), receiver);
    }

    public void subscribeHeartRateData(LongDataListener listener) { subscribe("subscribeHeartRateData", listener); }

    public void subscribeOperatingTime(HeartRateEventListener listener) { subscribe("subscribeOperatingTime", listener); }

    public void subscribeIntervalData(DecimalPayloadListener listener) { subscribe("subscribeIntervalData", listener); }

    public void subscribeExtraData(ExtraDataListener listener) { subscribe("subscribeExtraData", listener); }

    public void subscribeDeviceInfo(DeviceInfoListener listener) { subscribe("subscribeDeviceInfo", listener); }
}
