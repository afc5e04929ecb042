package app.ant.receivers;

import app.ant.defines.EventFlag;

import java.util.EnumSet;

/** Stand-in for the ANT+ plugin SDK (not served by any registry): receives a cadence sensor's elapsed time in seconds. */
public interface ElapsedTimeListener {
    void onElapsedTime(long estTimestamp, EnumSet<EventFlag> eventFlags, long elapsedTime);
}
