package app.ant.environment;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController;

import app.ant.receivers.CadenceScanResult;
import app.ant.receivers.CadenceScanResultListener;
import app.ant.receivers.ElapsedTimeListener;
import app.ant.status.RequestAccessResult;

/**
 * Stand-in for the ANT+ plugin SDK (not served by any registry): the cadence device. Found devices
 * go to the listener's onCadenceSearchResult. Its subscriptions keep their listeners for a test
 * to feed (subscriber(name, type)).
 */
public class CadencePcc extends com.dsi.ant.plugins.antplus.pccbase.e_2 {

    /** Starts a search for cadence devices. */
    public static AsyncScanController<CadencePcc> requestScanController(Context context, int searchProximity, final CadenceScanResultListener listener) {
        return t(context, searchProximity, new CadencePcc(), new AsyncScanController.c_2() {
            @Override
            public void a(RequestAccessResult result) {
                listener.a(result);
            }

            @Override
            public void d(AsyncScanController.AsyncScanResultDeviceInfo info) {
                listener.onCadenceSearchResult(new CadenceScanResult(info));
            }
        });
    }

    public void subscribeCadenceEvents(DecimalEventListener listener) { subscribe("subscribeCadenceEvents", listener); }

    public void subscribeCadenceStatus(ElapsedTimeListener listener) { subscribe("subscribeCadenceStatus", listener); }
}
