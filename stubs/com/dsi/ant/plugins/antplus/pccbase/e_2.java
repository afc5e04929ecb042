package com.dsi.ant.plugins.antplus.pccbase;

import android.content.Context;

import app.ant.status.DeviceState;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ANT+ plugin SDK (not served by any registry): the base of every device
 * connection (pcc). A pcc is handed out by its scan controller once access to a found device is
 * granted; it keeps the listeners its subscribe calls hand over, so that a test can feed them
 * readings (see stubs.AntPlusDevices).
 */
public abstract class e_2 {
    int deviceNumber;
    DeviceState state = DeviceState.SEARCHING;
    AsyncScanController.AsyncScanResultDeviceInfo device;
    final List<Object> subscribers = new ArrayList<>();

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
        AsyncScanController<T> controller = new AsyncScanController<>(context, pcc, receiver);
        controller.start();
        return controller;
    }

    /** Keeps a listener of a subscription. */
    protected void subscribe(Object listener) {
        subscribers.add(listener);
    }

    /** The subscribed listeners of one type, for a test to feed readings to. */
    public <L> List<L> subscribers(Class<L> type) {
        List<L> list = new ArrayList<>();
        for (Object o : subscribers)
            if (type.isInstance(o)) list.add(type.cast(o));
        return list;
    }
}
