package androidx.core;

/**
 * Holds ids of integer resources. Reading a field here gives the id to pass to a resource lookup,
 * not the integer itself.
 */
public final class R$integer {
    /**
     * This is a separate number range from R$id, so the two kinds of id never collide.
     */
    public static final int status_bar_notification_info_maxnum = 2131230720;
    public R$integer() {
    }
}
