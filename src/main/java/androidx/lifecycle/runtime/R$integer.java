package androidx.lifecycle.runtime;

public final class R$integer {
    /**
     * This value sits 65536 above the first R$id value, apart from every view id.
     */
    public static final int status_bar_notification_info_maxnum = 2131230720;
}
