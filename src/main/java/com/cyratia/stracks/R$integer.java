/*
 * Declares one int constant, 0x7f080000, whose upper half differs from that of every value in
 * R$id.
 */
package com.cyratia.stracks;

public final class R$integer {
    public static final int status_bar_notification_info_maxnum=0x7f080000;
}
