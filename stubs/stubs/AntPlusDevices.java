package stubs;

import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController;
import com.dsi.ant.plugins.antplus.pccbase.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices in range of the ANT+ plugin SDK stand-in (com.dsi.ant.*, app.ant.*). By default none
 * is registered and the plug-in counts as not installed, so every search stops with
 * DEPENDENCY_NOT_INSTALLED. A test or the start registers devices with add(); searches of that
 * type then find them, access is granted, and connected(...) gives the pcc whose subscribed
 * listeners (e_2.subscriber(name, type)) take the readings the test feeds in. Readings reach
 * the app's app.sensors code through those listeners.
 */
public final class AntPlusDevices {
    static boolean installed = false;
    static final List<Object[]> devices = new ArrayList<>();
    static final List<AsyncScanController<?>> searches = new ArrayList<>();
    static final List<e_2> pccs = new ArrayList<>();

    private AntPlusDevices() {
    }

    /** Registers a device of a pcc type (e.g. app.ant.environment.ZoomTask for heart rate); running searches of that type find it. */
    public static synchronized void add(Class<? extends e_2> type, int deviceNumber) {
        installed = true;
        devices.add(new Object[] {type, deviceNumber});
        for (AsyncScanController<?> search : searches)
            if (search.type() == type) search.found(deviceNumber);
    }

    /** Back to the default: not installed, no devices. */
    public static synchronized void reset() {
        installed = false;
        devices.clear();
        searches.clear();
        pccs.clear();
    }

    /** The connected pcc of a type and device number, or null. */
    public static synchronized <T extends e_2> T connected(Class<T> type, int deviceNumber) {
        for (int i = pccs.size() - 1; i >= 0; i--) {
            e_2 pcc = pccs.get(i);
            if (type.isInstance(pcc) && pcc.h() == deviceNumber) return type.cast(pcc);
        }
        return null;
    }

    public static synchronized boolean installed() {
        return installed;
    }

    public static synchronized List<Integer> devices(Class<?> type) {
        List<Integer> list = new ArrayList<>();
        for (Object[] d : devices)
            if (d[0] == type) list.add((Integer) d[1]);
        return list;
    }

    public static synchronized void open(AsyncScanController<?> search) {
        searches.add(search);
    }

    public static synchronized void close(AsyncScanController<?> search) {
        searches.remove(search);
    }

    public static synchronized void connected(e_2 pcc) {
        pccs.remove(pcc);
        pccs.add(pcc);
    }
}
