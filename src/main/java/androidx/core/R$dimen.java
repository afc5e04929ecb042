package androidx.core;

/**
 * Resource IDs for dimensions, under type byte 0x05. compat_button_inset_horizontal_material,
 * 2131034112, is 0x7F050000.
 */
public final class R$dimen
{
    /**
     * An ID names the dimension, not its size. Pixel values come from Resources at run time and
     * depend on screen density, so the int here must never be used as a length.
     */
    public static final int compat_button_inset_horizontal_material = 2131034112;
    public static final int compat_button_inset_vertical_material = 2131034113;
    public static final int compat_button_padding_horizontal_material = 2131034114;
    public static final int compat_button_padding_vertical_material = 2131034115;
    public static final int compat_control_corner_material = 2131034116;
    public static final int compat_notification_large_icon_max_height = 2131034117;
    public static final int compat_notification_large_icon_max_width = 2131034118;
    public static final int notification_action_icon_size = 2131034119;
    public static final int notification_action_text_size = 2131034120;
    public static final int notification_big_circle_margin = 2131034121;
    public static final int notification_content_margin_start = 2131034122;
    public static final int notification_large_icon_height = 2131034123;
    public static final int notification_large_icon_width = 2131034124;
    public static final int notification_main_column_padding_top = 2131034125;
    public static final int notification_media_narrow_margin = 2131034126;
    public static final int notification_right_icon_size = 2131034127;
    public static final int notification_right_side_padding_top = 2131034128;
    public static final int notification_small_icon_background_padding = 2131034129;
    public static final int notification_small_icon_size_as_large = 2131034130;
    public static final int notification_subtext_size = 2131034131;
    public static final int notification_top_pad = 2131034132;
    /**
     * The last entry index is 0x15, which is 21, giving 22 dimension entries in all.
     */
    public static final int notification_top_pad_large_text = 2131034133;
}
