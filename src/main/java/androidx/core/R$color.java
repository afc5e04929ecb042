package androidx.core;

/**
 * Resource IDs for colors, under type byte 0x04. background_black, 2130968576, is 0x7F040000.
 */
public final class R$color
{
    /**
     * An ID only selects a resource. The color value itself is resolved at run time through
     * Resources, for the current configuration and theme.
     */
    public static final int background_black = 2130968576;
    public static final int background_gray = 2130968577;
    public static final int background_white = 2130968578;
    /**
     * The Start, Mid and End triples share one prefix, yet each is a separate entry. Together they
     * fill entries 0x03 to 0x18, in name order.
     */
    public static final int blueEnd = 2130968579;
    public static final int blueMid = 2130968580;
    public static final int blueStart = 2130968581;
    public static final int dialog_back = 2130968582;
    public static final int dialog_text = 2130968583;
    public static final int greenEnd = 2130968584;
    public static final int greenMid = 2130968585;
    public static final int greenStart = 2130968586;
    public static final int light_grey = 2130968587;
    public static final int notification_action_color_filter = 2130968588;
    public static final int notification_icon_bg_color = 2130968589;
    public static final int redEnd = 2130968590;
    public static final int redMid = 2130968591;
    public static final int redStart = 2130968592;
    public static final int ripple_material_light = 2130968593;
    public static final int secondary_text_default_material_light = 2130968594;
    public static final int whiteEnd = 2130968595;
    public static final int whiteMid = 2130968596;
    public static final int whiteStart = 2130968597;
    public static final int yellowEnd = 2130968598;
    public static final int yellowMid = 2130968599;
    public static final int yellowStart = 2130968600;
}
