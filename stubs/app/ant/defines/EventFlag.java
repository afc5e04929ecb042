package app.ant.defines;

import java.util.EnumSet;

/** Stand-in for the ANT+ plugin SDK (not served by any registry): the flags that come with each event, one bit each. */
public enum EventFlag {
    UPDATED(0x1L),
    UNRECOGNIZED(0x2L);

    final long bit;

    EventFlag(long bit) {
        this.bit = bit;
    }

    /** The flags whose bits are set in the value. */
    public static EnumSet<EventFlag> fromLong(long value) {
        EnumSet<EventFlag> set = EnumSet.noneOf(EventFlag.class);
        for (EventFlag f : values())
            if ((value & f.bit) != 0) set.add(f);
        return set;
    }
}
