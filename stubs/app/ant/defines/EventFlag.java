package app.ant.defines;

import java.util.EnumSet;

/** Stand-in for the ANT+ plugin SDK (not served by any registry): the flags that come with each event (the app names none). */
public enum EventFlag {
    ;

    /** The flags set in the value: always the empty set. */
    public static EnumSet<EventFlag> fromLong(long value) {
        return EnumSet.noneOf(EventFlag.class);
    }
}
