package app.ant.receivers;

import app.ant.defines.EventFlag;

import java.util.EnumSet;

/** Stand-in for the ANT+ plugin SDK (not served by any registry): receives a heart-rate strap's operating time in seconds. */
public interface HeartRateEventListener {
    void onOperatingTime(long estTimestamp, EnumSet<EventFlag> eventFlags, long operatingTime);
}
