package androidx.core;

/**
 * Resource IDs for animations. Each value follows the Android 0xPPTTEEEE scheme, so fade_in,
 * 2130771968, is 0x7F010000: package 0x7F, type 0x01, entry 0.
 */
public final class R$anim
{
    /**
     * Compile-time constants are inlined into every class that reads them, so changing a value
     * here does not reach code that is already compiled.
     */
    public static final int fade_in = 2130771968;
    public static final int fade_out = 2130771969;
    public static final int fragment_fast_out_extra_slow_in = 2130771970;
    public static final int left_in = 2130771971;
    public static final int right_out = 2130771972;
    public static final int slide_in_left = 2130771973;
    public static final int slide_in_right = 2130771974;
    public static final int slide_out_left = 2130771975;
    public static final int slide_out_right = 2130771976;
}
