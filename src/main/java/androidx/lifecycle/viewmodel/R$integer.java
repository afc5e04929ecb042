package androidx.lifecycle.viewmodel;

/**
 * This class follows the same 0xPPTTEEEE scheme with type byte 0x08. Its values never clash with
 * the view IDs above, because the type byte differs even when the entry index is the same.
 */
public final class R$integer {
    /**
     * Package 0x7f and type 0x08 give 2130706432 + 524288 + 0 = 2131230720. Read the actual number
     * through Resources.getInteger with this ID, because the constant is the key, not the limit
     * itself.
     */
    public static final int status_bar_notification_info_maxnum = 2131230720; //0x7f080000
}
