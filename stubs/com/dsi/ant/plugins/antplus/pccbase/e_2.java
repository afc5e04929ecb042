package com.dsi.ant.plugins.antplus.pccbase;

import android.content.Context;

import app.ant.status.DeviceState;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the ANT+ plugin SDK (not served by any registry): the base of every device
 * connection (pcc). A pcc is handed out by its scan controller once access to a found device is
 * granted; it keeps the listener each subscribe call hands over, so that a test can feed it
 * readings (see stubs.AntPlusDevices).
 */
public abstract class e_2 {
    int deviceNumber;
    DeviceState state = DeviceState.SEARCHING;
    AsyncScanController.AsyncScanResultDeviceInfo device;
    final Map<String, Object> subscribers = new LinkedHashMap<>();

    /** The device number. */
    public int h() {
        return deviceNumber;
    }

    /** The current device state. */
    public DeviceState i() {
        return state;
    }

    /** The device name. */
    public String j() {
        // This stub builds a fixed name from the number, while the SDK gives the name saved for
        // the device.
        return "ANT+ " + deviceNumber;
    }

    /** Releases the access: the device is closed and its subscriptions end. */
    public void r() {
        state = DeviceState.DEAD;
        subscribers.clear();
        if (device != null) device.connected = false;
        device = null;
    }

    /** Starts a scan for devices of the pcc's type; found devices and the end of the search go to the receiver. */
    public static <T extends e_2> AsyncScanController<T> t(Context context, int searchProximity, T pcc, AsyncScanController.c_2 receiver) {
        // searchProximity is ignored here, so every registered device of the type is found
        // regardless of the proximity the SDK would apply.
        AsyncScanController<T> controller = new AsyncScanController<>(context, pcc, receiver);
        controller.start();
        return controller;
    }

    /** Keeps the listener of a subscription; a second subscription of the same name replaces it. */
    protected void subscribe(String subscription, Object listener) {
        subscribers.put(subscription, listener);
    }

    /**
     * The listener a subscription handed over (subscription = the name of the subscribe method,
     * e.g. "subscribeHeartRateData", or "T" for the bike power wheel distance), for a test to feed
     * readings to; null when there is none.
     */
    public <L> L subscriber(String subscription, Class<L> type) {
        return type.cast(subscribers.get(subscription));
    }
}
