package app.ant.pccbase;

import android.content.Intent;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ANT+ plugin SDK (not served by any registry): the base of a device connection
 * whose events come from the plug-in service as messages (arg1 = event id). Events the subclass
 * subscribed to reach its handlePluginMessage; a test hands such a message in through receive().
 */
public abstract class PluginPcc extends com.dsi.ant.plugins.antplus.pccbase.e_2 {
    final Set<Integer> events = new HashSet<>();

    protected abstract int getRequiredServiceVersion();

    protected abstract String getPluginName();

    protected abstract Intent getServiceIntent();

    /** Handles a message of the plug-in service; events no subclass handles are dropped here. */
    protected void handlePluginMessage(Message msg) {
    }

    /** Subscribes to an event of the plug-in service. */
    protected boolean subscribeToEvent(int event) {
        events.add(event);
        return true;
    }

    /** A message from the plug-in service; it is handled when its event was subscribed to. */
    public void receive(Message msg) {
        if (events.contains(msg.arg1)) handlePluginMessage(msg);
    }

    @Override
    public void r() {
        super.r();
        events.clear();
    }
}
