package androidx.savedstate;

public final class R$integer {
    /**
     * This is the resource ID 0x7F080000, not the integer itself. Read the value through
     * Resources.getInteger.
     */
    public static final int status_bar_notification_info_maxnum = 2131230720;
}
