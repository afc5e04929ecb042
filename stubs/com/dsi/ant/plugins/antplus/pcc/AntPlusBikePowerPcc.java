package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController;

import app.ant.receivers.RequestFinishedListener;
import app.ant.status.RequestStatus;

/**
 * Stand-in for the ANT+ plugin SDK (not served by any registry): the bike power device. Its
 * subscriptions keep their listeners for a test to feed (subscriber(name, type)); a calibration or
 * auto-zero request is answered SUCCESS on the main looper.
 */
public class AntPlusBikePowerPcc extends com.dsi.ant.plugins.antplus.pccbase.e_2 {

    /** Starts a search for bike power devices. */
    public static AsyncScanController<AntPlusBikePowerPcc> M(Context context, int searchProximity, AsyncScanController.c_2 receiver) {
        return t(context, searchProximity, new AntPlusBikePowerPcc(), receiver);
    }

    /**
     * Every request is answered SUCCESS on the main looper, and O ignores enable. The plug-in
     * sends requests to the power meter, which can report failure.
     */
    void answer(RequestFinishedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRequestFinished(RequestStatus.SUCCESS));
    }

    /** Requests a manual calibration. */
    public boolean N(RequestFinishedListener listener) {
        answer(listener);
        return true;
    }

    /** Switches auto-zero on or off. */
    public boolean O(boolean enable, RequestFinishedListener listener) {
        answer(listener);
        return true;
    }

    /** Wheel distance. */
    public void T(f_2 listener) { subscribe("T", listener); }

    /** Wheel speed. */
    public void U(g_2 listener) { subscribe("U", listener); }

    public void P(Object listener) { subscribe("P", listener); }
    public void F(Object listener) { subscribe("F", listener); }
    public void R(Object listener) { subscribe("R", listener); }
    public void S(Object listener) { subscribe("S", listener); }
    public void X(Object listener) { subscribe("X", listener); }
    public void a0(Object listener) { subscribe("a0", listener); }
    public void V(Object listener) { subscribe("V", listener); }
    public void W(Object listener) { subscribe("W", listener); }
    public void G(Object listener) { subscribe("G", listener); }
    public void H(Object listener) { subscribe("H", listener); }
    public void Q(Object listener) { subscribe("Q", listener); }
    public void e0(Object listener) { subscribe("e0", listener); }
    public void Y(Object listener) { subscribe("Y", listener); }
    public void Z(Object listener) { subscribe("Z", listener); }

    /** Crank parameters of the power meter. */
    public static class CrankParameters {
        final int value;

        public CrankParameters(int value) {
            this.value = value;
        }

        public int a() {
            return value;
        }
    }

    /** A calibration message: data, its kind, offset and raw bytes. */
    public static class CalibrationMessage {
        public Integer a;
        public Enum<?> b;
        public Integer c;
        public byte[] d;
    }
}
