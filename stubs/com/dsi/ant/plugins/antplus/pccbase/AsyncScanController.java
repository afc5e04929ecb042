package com.dsi.ant.plugins.antplus.pccbase;

import android.content.Context;
import android.os.Handler;

import app.ant.receivers.AccessResultListener;
import app.ant.receivers.DeviceStateListener;
import app.ant.status.DeviceState;
import app.ant.status.RequestAccessResult;

import stubs.AntPlusDevices;

/**
 * Stand-in for the ANT+ plugin SDK (not served by any registry): a running search for devices of
 * one type. It answers on the main looper, never inside the call that started it: with the
 * plug-in not installed (no device registered through stubs.AntPlusDevices) it reports the search
 * stopped with DEPENDENCY_NOT_INSTALLED; otherwise it reports each registered device of its type
 * as found, and access to a found device is granted.
 */
public class AsyncScanController<T extends e_2> {
    final T pcc;
    final c_2 receiver;
    final Handler handler;
    boolean closed = false;

    AsyncScanController(Context context, T pcc, c_2 receiver) {
        this.pcc = pcc;
        this.receiver = receiver;
        this.handler = new Handler(context.getMainLooper());
    }

    void start() {
        handler.post(() -> {
            if (closed) return;
            if (!AntPlusDevices.installed()) {
                closed = true;
                receiver.a(RequestAccessResult.DEPENDENCY_NOT_INSTALLED);
                return;
            }
            AntPlusDevices.open(this);
            for (int number : AntPlusDevices.devices(pcc.getClass()))
                found(number);
        });
    }

    /** The type of device this search looks for. */
    public Class<?> type() {
        return pcc.getClass();
    }

    /** Reports a device of this search's type as found. */
    public void found(int deviceNumber) {
        handler.post(() -> {
            if (!closed) receiver.d(new AsyncScanResultDeviceInfo(deviceNumber));
        });
    }

    /** Closes the search. */
    public void j() {
        closed = true;
        AntPlusDevices.close(this);
    }

    /** Requests access to a found device; the result goes to the access listener, later state changes to the state listener. */
    public void o(AsyncScanResultDeviceInfo info, AccessResultListener access, DeviceStateListener states) {
        handler.post(() -> {
            // Access is always granted, even after j() closed the search or when the device is
            // already connected; the ANT+ SDK can refuse access with a failure result.
            pcc.deviceNumber = info.a();
            pcc.state = DeviceState.TRACKING;
            pcc.device = info;
            info.connected = true;
            AntPlusDevices.connected(pcc);
            access.onResultReceived(pcc, RequestAccessResult.SUCCESS, DeviceState.TRACKING);
        });
    }

    /** A device a search found. */
    public static class AsyncScanResultDeviceInfo {
        final int deviceNumber;
        boolean connected = false;

        public AsyncScanResultDeviceInfo(int deviceNumber) {
            this.deviceNumber = deviceNumber;
        }

        /** The device number. */
        public int a() {
            return deviceNumber;
        }

        /** Whether the device is already connected. */
        public boolean c() {
            return connected;
        }
    }

    /** Receives the results of a search. */
    public interface c_2 {
        /** The search stopped, for the given reason. */
        void a(RequestAccessResult result);

        /** A device was found. */
        void d(AsyncScanResultDeviceInfo info);
    }
}
