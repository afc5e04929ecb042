package app.ant.receivers;

import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController;

/** Stand-in for the ANT+ plugin SDK (not served by any registry): receives the cadence devices a search finds; the end of the search comes to a(...). */
public interface CadenceScanResultListener extends AsyncScanController.c_2 {
    void onCadenceSearchResult(CadenceScanResult result);
}
