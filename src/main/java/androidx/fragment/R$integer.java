package androidx.fragment;

/**
 * Integer resource ids. The type byte differs from R$id, so values never overlap with view ids.
 */
public final class R$integer {
    /**
     * 2131230720 is 0x7F080000, entry 0 of type 0x08. This is the id of the integer, not its
     * value. Read the number itself through Resources.getInteger.
     */
    public static final int status_bar_notification_info_maxnum = 2131230720;
}
