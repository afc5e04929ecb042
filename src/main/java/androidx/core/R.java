package androidx.core;

public final class R {

/**
 * Resource IDs for animations. Each value follows the Android 0xPPTTEEEE scheme, so fade_in,
 * 2130771968, is 0x7F010000: package 0x7F, type 0x01, entry 0.
 */
public static final class anim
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

/**
 * Resource IDs for attributes, under type byte 0x03. The first entry, 2130903040, is 0x7F030000.
 */
public static final class attr
{
    /**
     * Entries are numbered one after another in name order, so adding or removing a name moves the
     * ID of every later entry.
     */
    public static final int alpha = 2130903040;
    public static final int font = 2130903041;
    public static final int fontProviderAuthority = 2130903042;
    public static final int fontProviderCerts = 2130903043;
    public static final int fontProviderFetchStrategy = 2130903044;
    public static final int fontProviderFetchTimeout = 2130903045;
    public static final int fontProviderPackage = 2130903046;
    public static final int fontProviderQuery = 2130903047;
    public static final int fontStyle = 2130903048;
    public static final int fontVariationSettings = 2130903049;
    public static final int fontWeight = 2130903050;
    public static final int ttcIndex = 2130903051;
}

/**
 * Resource IDs for colors, under type byte 0x04. background_black, 2130968576, is 0x7F040000.
 */
public static final class color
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

/**
 * Resource IDs for dimensions, under type byte 0x05. compat_button_inset_horizontal_material,
 * 2131034112, is 0x7F050000.
 */
public static final class dimen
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

/**
 * Resource IDs for drawables, under type byte 0x06. Thumbs, 2131099648, is 0x7F060000. Entries run
 * in name order, and upper case sorts before lower case, which is why Thumbs comes first.
 */
public static final class drawable
{
    /**
     * These IDs are assigned again on every build. Store the resource name, not the int, in
     * preferences, files or databases, because a stored number can point to a different drawable
     * after an update.
     */
    public static final int Thumbs = 2131099648;
    public static final int action_menu_white48 = 2131099649;
    public static final int ant_power28 = 2131099650;
    public static final int antplus48 = 2131099651;
    public static final int antplus96 = 2131099652;
    public static final int archive32 = 2131099653;
    public static final int archive48 = 2131099654;
    public static final int arrow_left32 = 2131099655;
    public static final int arrow_left64 = 2131099656;
    public static final int back48 = 2131099657;
    public static final int bike32 = 2131099658;
    public static final int bike32_white = 2131099659;
    public static final int bike32a = 2131099660;
    public static final int bike32c = 2131099661;
    /**
     * Each size and color variant is its own entry, and a new one shifts the IDs of everything
     * after it. For example, adding a name between blank512 and btn_check would move btn_check
     * from 0x7F06000F to 0x7F060010.
     */
    public static final int blank512 = 2131099662;
    /**
     * btn_check and btn_radio have their own entries next to their state variants. Each state
     * image has a distinct ID, even where the names differ by only one word.
     */
    public static final int btn_check = 2131099663;
    public static final int btn_check_off = 2131099664;
    public static final int btn_check_off_disable = 2131099665;
    public static final int btn_check_off_disable_focused = 2131099666;
    public static final int btn_check_off_pressed = 2131099667;
    public static final int btn_check_off_selected = 2131099668;
    public static final int btn_check_on = 2131099669;
    public static final int btn_check_on_disable = 2131099670;
    public static final int btn_check_on_disable_focused = 2131099671;
    public static final int btn_check_on_pressed = 2131099672;
    public static final int btn_check_on_selected = 2131099673;
    public static final int btn_radio = 2131099674;
    public static final int btn_radio_off = 2131099675;
    public static final int btn_radio_off_pressed = 2131099676;
    public static final int btn_radio_off_selected = 2131099677;
    public static final int btn_radio_on = 2131099678;
    public static final int btn_radio_on_pressed = 2131099679;
    public static final int btn_radio_on_selected = 2131099680;
    public static final int button1_back = 2131099681;
    public static final int button1_back_down = 2131099682;
    public static final int button1_back_up = 2131099683;
    public static final int button2_back = 2131099684;
    public static final int button2_back_down = 2131099685;
    public static final int button2_back_up = 2131099686;
    public static final int button3_back = 2131099687;
    public static final int button3_back_down = 2131099688;
    public static final int button3_back_up = 2131099689;
    public static final int button_context = 2131099690;
    public static final int button_context_down = 2131099691;
    public static final int button_context_up = 2131099692;
    public static final int button_dialog = 2131099693;
    public static final int button_dialog_down = 2131099694;
    public static final int button_dialog_up = 2131099695;
    public static final int button_map = 2131099696;
    public static final int button_map_dark = 2131099697;
    public static final int button_map_dark_down = 2131099698;
    public static final int button_map_dark_up = 2131099699;
    public static final int button_map_down = 2131099700;
    public static final int button_map_up = 2131099701;
    public static final int button_menu = 2131099702;
    public static final int button_menu_down = 2131099703;
    public static final int button_menu_up = 2131099704;
    public static final int button_text = 2131099705;
    public static final int calibrate48 = 2131099706;
    public static final int compass48 = 2131099707;
    public static final int compass72 = 2131099708;
    public static final int crankset128a = 2131099709;
    public static final int crankset1_512 = 2131099710;
    public static final int crankset256 = 2131099711;
    public static final int crankset256_shadow = 2131099712;
    public static final int crankset256a = 2131099713;
    public static final int crankset48a = 2131099714;
    public static final int crankset48b = 2131099715;
    public static final int crankset512a = 2131099716;
    public static final int crankset512a_circle = 2131099717;
    public static final int crankset512a_green = 2131099718;
    public static final int crankset512a_transparent = 2131099719;
    public static final int crankset512a_white = 2131099720;
    public static final int crankset512a_yellow = 2131099721;
    public static final int crankset64 = 2131099722;
    public static final int directions48 = 2131099723;
    public static final int dumbbell48 = 2131099724;
    public static final int file32 = 2131099725;
    public static final int file48 = 2131099726;
    public static final int folder32 = 2131099727;
    public static final int folder48 = 2131099728;
    public static final int globe20 = 2131099729;
    public static final int globe32 = 2131099730;
    public static final int googlefit192 = 2131099731;
    public static final int googlefit256 = 2131099732;
    public static final int gpslogger16 = 2131099733;
    public static final int heart48a = 2131099734;
    public static final int heart48b = 2131099735;
    public static final int heart_black48 = 2131099736;
    public static final int heart_red48 = 2131099737;
    public static final int heart_white32 = 2131099738;
    public static final int heart_white48 = 2131099739;
    public static final int help48 = 2131099740;
    public static final int help48a = 2131099741;
    public static final int help64 = 2131099742;
    public static final int here512 = 2131099743;
    public static final int home36 = 2131099744;
    public static final int home48 = 2131099745;
    public static final int home48a = 2131099746;
    /**
     * This entry's index is 0x63, which is 99, so its ID is 2131099648 + 99 = 2131099747.
     */
    public static final int ic_launcher = 2131099747;
    public static final int ic_schedule = 2131099748;
    public static final int ic_schedule1 = 2131099749;
    public static final int icon = 2131099750;
    public static final int location32 = 2131099751;
    public static final int location32_blue = 2131099752;
    public static final int location32_green = 2131099753;
    public static final int location32_red = 2131099754;
    public static final int location32_white = 2131099755;
    public static final int location32_yellow = 2131099756;
    public static final int location48 = 2131099757;
    public static final int location48a = 2131099758;
    public static final int location64_blue = 2131099759;
    public static final int location64_green = 2131099760;
    public static final int location64_red = 2131099761;
    public static final int location64_white = 2131099762;
    public static final int lock_black48a = 2131099763;
    public static final int lock_grey48 = 2131099764;
    public static final int lock_red48 = 2131099765;
    public static final int lock_red48a = 2131099766;
    public static final int lock_white48 = 2131099767;
    public static final int login48 = 2131099768;
    public static final int mapmode48 = 2131099769;
    public static final int more32 = 2131099770;
    public static final int more48 = 2131099771;
    public static final int more48a = 2131099772;
    /**
     * The notification entries sit among the app's own drawables in one type block. They share the
     * same 0x7F package byte and are numbered by name order, like the rest.
     */
    public static final int notification_action_background = 2131099773;
    public static final int notification_bg = 2131099774;
    public static final int notification_bg_low = 2131099775;
    public static final int notification_bg_low_normal = 2131099776;
    public static final int notification_bg_low_pressed = 2131099777;
    public static final int notification_bg_normal = 2131099778;
    public static final int notification_bg_normal_pressed = 2131099779;
    public static final int notification_icon_background = 2131099780;
    public static final int notification_template_icon_bg = 2131099781;
    public static final int notification_template_icon_low_bg = 2131099782;
    public static final int notification_tile_bg = 2131099783;
    public static final int notify_panel_notification_icon_bg = 2131099784;
    public static final int overflow_grey48 = 2131099785;
    public static final int overflow_white48 = 2131099786;
    public static final int pause_white48 = 2131099787;
    public static final int play_white48 = 2131099788;
    public static final int preferences32 = 2131099789;
    public static final int preferences48 = 2131099790;
    public static final int progress1 = 2131099791;
    public static final int progress_red = 2131099792;
    public static final int progress_spinner_blue = 2131099793;
    public static final int progress_spinner_white = 2131099794;
    public static final int rain48 = 2131099795;
    public static final int rain52 = 2131099796;
    public static final int refresh48 = 2131099797;
    public static final int revert48 = 2131099798;
    public static final int s32_white = 2131099799;
    public static final int s32a_white = 2131099800;
    public static final int search48 = 2131099801;
    public static final int search48a = 2131099802;
    public static final int settings32 = 2131099803;
    public static final int settings48 = 2131099804;
    public static final int settings48a = 2131099805;
    public static final int star48 = 2131099806;
    public static final int strava128 = 2131099807;
    public static final int strava200 = 2131099808;
    public static final int strava200a = 2131099809;
    public static final int sync48 = 2131099810;
    /**
     * The tv_back variants fill the consecutive entries 0x63 to 0x70. Renaming one can move it
     * past its neighbors and swap their IDs.
     */
    public static final int tv_back = 2131099811;
    public static final int tv_back_black1 = 2131099812;
    public static final int tv_back_blue1 = 2131099813;
    public static final int tv_back_blue2 = 2131099814;
    public static final int tv_back_brown1 = 2131099815;
    public static final int tv_back_green1 = 2131099816;
    public static final int tv_back_green2 = 2131099817;
    public static final int tv_back_grey1 = 2131099818;
    public static final int tv_back_grey2 = 2131099819;
    public static final int tv_back_outline = 2131099820;
    public static final int tv_back_red1 = 2131099821;
    public static final int tv_back_red2 = 2131099822;
    public static final int tv_back_transparent = 2131099823;
    public static final int tv_back_white1 = 2131099824;
    public static final int view48 = 2131099825;
    public static final int volume_on32 = 2131099826;
    public static final int wpoint64 = 2131099827;
    public static final int wpoint_blue20 = 2131099828;
    public static final int wpoint_green20 = 2131099829;
    public static final int wpoint_red20 = 2131099830;
    public static final int www32 = 2131099831;
    public static final int www48 = 2131099832;
    public static final int zoom_best_fit20 = 2131099833;
    public static final int zoom_in20 = 2131099834;
    public static final int zoom_minus48 = 2131099835;
    public static final int zoom_normal44 = 2131099836;
    public static final int zoom_out20 = 2131099837;
    /**
     * The last entry index is 0xBE, which is 190, giving 191 drawable entries in all. Because the
     * IDs are constants, comparing them in a switch or as map keys works only within a single
     * build.
     */
    public static final int zoom_plus48 = 2131099838;
}

/**
 * Holds view id constants, each resolved at run time by the resource table built with the same
 * ids. Fields are static final ints, so javac copies their values into every class that reads
 * them; after any value changes, all users must be rebuilt or they keep the old number. Each id
 * must stay unique within this class, or two views would answer the same lookup.
 */
public static final class id {
	/**
	 * Ids run in one unbroken sequence upward from this value, 2131165184. Entries further down
	 * fill the gaps left in this first block, for example 2131165222 for altitude_text.
	 */
	public static final int accessibility_action_clickable_span = 2131165184;
    /**
     * Numbering follows the text order of the names, not the numeric suffix. So _1 is 2131165186,
     * _10 is 2131165187, and _2 is 2131165197, after _19. Code that picks one of these 32 ids from
     * an action index must use a lookup table, not base + index.
     */
    public static final int accessibility_custom_action_0 = 2131165185;
    public static final int accessibility_custom_action_1 = 2131165186;
    public static final int accessibility_custom_action_10 = 2131165187;
    public static final int accessibility_custom_action_11 = 2131165188;
    public static final int accessibility_custom_action_12 = 2131165189;
    public static final int accessibility_custom_action_13 = 2131165190;
    public static final int accessibility_custom_action_14 = 2131165191;
    public static final int accessibility_custom_action_15 = 2131165192;
    public static final int accessibility_custom_action_16 = 2131165193;
    public static final int accessibility_custom_action_17 = 2131165194;
    public static final int accessibility_custom_action_18 = 2131165195;
    public static final int accessibility_custom_action_19 = 2131165196;
    public static final int accessibility_custom_action_2 = 2131165197;
    public static final int accessibility_custom_action_20 = 2131165198;
    public static final int accessibility_custom_action_21 = 2131165199;
    public static final int accessibility_custom_action_22 = 2131165200;
    public static final int accessibility_custom_action_23 = 2131165201;
    public static final int accessibility_custom_action_24 = 2131165202;
    public static final int accessibility_custom_action_25 = 2131165203;
    public static final int accessibility_custom_action_26 = 2131165204;
    public static final int accessibility_custom_action_27 = 2131165205;
    public static final int accessibility_custom_action_28 = 2131165206;
    public static final int accessibility_custom_action_29 = 2131165207;
    public static final int accessibility_custom_action_3 = 2131165208;
    public static final int accessibility_custom_action_30 = 2131165209;
    public static final int accessibility_custom_action_31 = 2131165210;
    public static final int accessibility_custom_action_4 = 2131165211;
    public static final int accessibility_custom_action_5 = 2131165212;
    public static final int accessibility_custom_action_6 = 2131165213;
    public static final int accessibility_custom_action_7 = 2131165214;
    /**
     * Action 8 is 2131165215, so a base-plus-index sum would land on the wrong id here too.
     */
    public static final int accessibility_custom_action_8 = 2131165215;   
    public static final int accessibility_custom_action_9 = 2131165216;
    /**
     * The run for the 32 custom actions ends at 2131165216; the action ids continue without a gap
     * from 2131165217.
     */
    public static final int action_container = 2131165217;
    public static final int action_divider = 2131165218;
    public static final int action_image = 2131165219;
    public static final int action_text = 2131165220;
    public static final int actions = 2131165221;
    /**
     * From here the values jump; the skipped numbers belong to fields declared later in this
     * class.
     */
    public static final int icon = 2131165380;
    public static final int info  = 2131165387;
    public static final int line3 = 2131165434;
    public static final int notification_background = 2131165468;
    public static final int notification_main_column = 2131165471;
    public static final int notification_main_column_container = 2131165472;
    public static final int right_side = 2131165510;
    public static final int tag_accessibility_actions = 2131165551;
    public static final int tag_accessibility_clickable_spans = 2131165552;
    public static final int tag_accessibility_heading = 2131165553;
    public static final int tag_accessibility_pane_title = 2131165554;
    public static final int tag_screen_reader_focusable = 2131165555;
    public static final int tag_transition_group = 2131165556;
    public static final int tag_unhandled_key_event_manager = 2131165557;
    public static final int tag_unhandled_key_listeners = 2131165558;
    /**
     * time is 2131165588 and text is 2131165559, so this list is not in id order. Do not find
     * neighbours by moving up or down the file.
     */
    public static final int time = 2131165588;
    public static final int text = 2131165559;
    public static final int text2 = 2131165561;
    public static final int title = 2131165589;
    
	/**
	 * The app's own view ids share the same sequence as the library ones above. A new id must not
	 * reuse any number already taken in this class.
	 */
	public static final int altitude_text = 2131165222;

	/**
	 * These three ids are not in source order: image is 2131165223, shadow is 2131165224, progress
	 * is 2131165225.
	 */
	public static final int anim_progress = 2131165225;
	public static final int anim_image_shadow = 2131165224;
	public static final int anim_image = 2131165223;
	public static final int ascent_edit = 2131165226;
	public static final int ascent_interval_edit = 2131165227;
	public static final int ascent_interval_text = 2131165228;
	public static final int ascent_interval_unit = 2131165229;
	public static final int ascent_limit1_edit = 2131165230;
	public static final int ascent_limit1_text = 2131165231;
	public static final int ascent_limit1_unit = 2131165232;
	public static final int ascent_limit2_edit = 2131165233;
	public static final int ascent_limit2_text = 2131165234;
	public static final int ascent_limit2_unit = 2131165235;
	public static final int ascent_limit3_edit = 2131165236;
	public static final int ascent_limit3_text = 2131165237;
	public static final int ascent_limit3_unit = 2131165238;
	public static final int ascent_title = 2131165239;
	public static final int async = 2131165240;
	public static final int athlete_expires = 2131165241;
	public static final int athlete_name = 2131165242;
	public static final int athlete_text = 2131165243;
	public static final int auto_lap_title = 2131165244;
	public static final int auto_rec_check = 2131165245;
	public static final int auto_rec_text = 2131165246;
	public static final int auto_rec_title = 2131165247;
	public static final int bar_chart1 = 2131165248;
	public static final int bar_chart2 = 2131165249;
	public static final int baro_check = 2131165250;
	public static final int birth_edit = 2131165251;
	public static final int birth_text = 2131165252;
	public static final int black_layout = 2131165253;
	public static final int blocking = 2131165254;
	public static final int bottom_line = 2131165255;
	public static final int build_time = 2131165256;
	public static final int button1 = 2131165257;
	public static final int button2 = 2131165258;
	public static final int button3 = 2131165259;
	public static final int button4 = 2131165260;
	public static final int button_1 = 2131165261;
	public static final int button_2 = 2131165262;
	public static final int button_3 = 2131165263;
	public static final int button_back = 2131165264;
	public static final int button_bookmarks = 2131165265;
	public static final int button_cancel = 2131165266;
	public static final int button_download = 2131165267;
	public static final int button_home = 2131165268;
    public static final int button_left = 2131165269;
	public static final int button_lock = 2131165270;
	public static final int button_login1 = 2131165271;
	public static final int button_login2 = 2131165272;
	public static final int button_login2a = 2131165273;
	public static final int button_manage = 2131165274;
	public static final int button_menu = 2131165275;
	public static final int button_mode = 2131165276;
	public static final int button_ok = 2131165277;
	public static final int button_rain = 2131165278;
	public static final int button_reload = 2131165279;
	public static final int button_reset = 2131165280;
	public static final int button_right = 2131165281;
	public static final int button_sat = 2131165282;
	public static final int button_search = 2131165283;
	public static final int button_select = 2131165284;
	public static final int button_srtm3 = 2131165285;
	public static final int button_zoom_fit = 2131165286;
	public static final int button_zoom_in = 2131165287;
	public static final int button_zoom_out = 2131165288;
	public static final int chart_title = 2131165289;
	public static final int chart_title1_left = 2131165290;
	public static final int chart_title1_right = 2131165291;
	public static final int chart_title2_left = 2131165292;
	public static final int chart_title2_right = 2131165293;
	public static final int chart_title_button = 2131165294;
	public static final int chart_view = 2131165295;
	public static final int chart_view1 = 2131165296;
	public static final int chart_view2 = 2131165297;
	public static final int checkbox1 = 2131165298;
	public static final int checkbox_all = 2131165299;
	public static final int checkbox_calibration_points = 2131165300;
	public static final int checkbox_external_sd = 2131165301;
	public static final int checkbox_help = 2131165302;
	public static final int checkbox_kb = 2131165303;
	public static final int checkbox_km = 2131165304;
	public static final int checkbox_live = 2131165305;
	public static final int checkbox_map = 2131165306;
	public static final int checkbox_mo = 2131165307;
	public static final int checkbox_sat = 2131165308;
	public static final int checkbox_signals_enabled = 2131165309;
	public static final int checkbox_srtm3 = 2131165310;
	public static final int checkbox_visible = 2131165311;
	public static final int checkbox_waypoint = 2131165312;
	public static final int checkbox_wp = 2131165313;
	public static final int choice1 = 2131165314;
	public static final int choice2 = 2131165315;
	public static final int choice3 = 2131165316;
	public static final int choice4 = 2131165317;
	public static final int chronometer = 2131165318;
	public static final int color_black = 2131165319;
	public static final int color_blue = 2131165320;
	public static final int color_green = 2131165321;
	public static final int color_grey = 2131165322;
	public static final int color_red = 2131165323;
	public static final int color_white = 2131165324;
	public static final int colors = 2131165325;
	public static final int cover_black = 2131165326;
	public static final int data_fields = 2131165327;
	public static final int data_views = 2131165328;
	public static final int description_edit = 2131165329;
	public static final int description_title = 2131165330;
	public static final int developer_text = 2131165331;
	public static final int dialog_button = 2131165332;
	public static final int dialog_style_text = 2131165333;
	public static final int dist_edit = 2131165334;
	public static final int dist_interval_edit = 2131165335;
	public static final int dist_interval_text = 2131165336;
	public static final int dist_interval_unit = 2131165337;
	public static final int dist_title = 2131165338;
	public static final int edit1 = 2131165339;
	public static final int edit2 = 2131165340;
	public static final int edit3 = 2131165341;
	public static final int edit4 = 2131165342;
	public static final int edit5 = 2131165343;
	public static final int edit6 = 2131165344;
	public static final int edit7 = 2131165345;
	public static final int edit_altitude = 2131165346;
	public static final int edit_cali_dist = 2131165347;
	public static final int edit_city = 2131165348;
	public static final int edit_filter = 2131165349;
	public static final int edit_latitude = 2131165350;
	public static final int edit_longitude = 2131165351;
	public static final int edit_name = 2131165352;
	public static final int edit_street = 2131165353;
	/**
	 * The name keeps its own spelling, because layouts and code refer to this field by that exact
	 * name.
	 */
	public static final int emperial = 2131165354;
	public static final int events_spinner = 2131165355;
	public static final int field_num_picker = 2131165356;
	public static final int filter_text = 2131165357;
	public static final int footer_button1 = 2131165358;
	public static final int footer_button2 = 2131165359;
	public static final int footer_button3 = 2131165360;
	public static final int forever = 2131165361;
	public static final int format_but1 = 2131165362;
	public static final int format_but2 = 2131165363;
	public static final int format_group = 2131165364;
	/**
	 * Ids with a _tag or view_tree_ prefix are keys for tag slots on a view. They are not layout
	 * widgets, but they must still stay distinct from every view id.
	 */
	public static final int fragment_container_view_tag = 2131165365;
	public static final int header_button1 = 2131165366;
	public static final int header_button2 = 2131165367;
	public static final int header_button3 = 2131165368;
	public static final int header_button4 = 2131165369;
	public static final int header_line = 2131165370;
	public static final int height_edit = 2131165371;
	public static final int height_text = 2131165372;
	public static final int hf_limit_edit = 2131165373;
	public static final int hf_limit_text = 2131165374;
	public static final int hf_limit_unit = 2131165375;
	public static final int hr_limit_edit = 2131165376;
	public static final int hr_limit_text = 2131165377;
	public static final int hr_max_edit = 2131165378;
	public static final int hr_max_text = 2131165379;
	public static final int icon_group = 2131165381;
	public static final int image_view = 2131165382;
	public static final int imageview01 = 2131165383;
	public static final int import_button1 = 2131165384;
	public static final int import_message = 2131165385;
	public static final int import_progress = 2131165386;
	public static final int italic = 2131165388;
	public static final int kb_picker = 2131165389;
	public static final int key0_spinner = 2131165390;
	public static final int key0_textview = 2131165391;
	public static final int key10_spinner = 2131165392;
	public static final int key10_textview = 2131165393;
	public static final int key1_spinner = 2131165394;
	public static final int key1_textview = 2131165395;
	public static final int key2_spinner = 2131165396;
	public static final int key2_textview = 2131165397;
	public static final int key3_spinner = 2131165398;
	public static final int key3_textview = 2131165399;
	public static final int key4_spinner = 2131165400;
	public static final int key4_textview = 2131165401;
	public static final int key5_spinner = 2131165402;
	public static final int key5_textview = 2131165403;
	public static final int key6_spinner = 2131165404;
	public static final int key6_textview = 2131165405;
	public static final int key7_spinner = 2131165406;
	public static final int key7_textview = 2131165407;
	public static final int key8_spinner = 2131165408;
	public static final int key8_textview = 2131165409;
	public static final int key9_spinner = 2131165410;
	public static final int key9_textview = 2131165411;
	public static final int km_picker = 2131165412;
	public static final int label1_button = 2131165413;
	public static final int label1_edit = 2131165414;
	public static final int label1_title = 2131165415;
	public static final int label2_button = 2131165416;
	public static final int label2_edit = 2131165417;
	public static final int label3_button = 2131165418;
	public static final int label3_edit = 2131165419;
	public static final int label_title = 2131165420;
	public static final int lap_diagonal = 2131165421;
	public static final int lap_dist_check = 2131165422;
	public static final int lap_dist_seekbar = 2131165423;
	public static final int lap_dist_textview = 2131165424;
	public static final int lap_time_check = 2131165425;
	public static final int lap_time_seekbar = 2131165426;
	public static final int lap_time_textview = 2131165427;
	public static final int layout_account1 = 2131165428;
	public static final int layout_debug = 2131165429;
	public static final int layout_line0 = 2131165430;
	public static final int layout_line1 = 2131165431;
	public static final int layout_line2 = 2131165432;
	/**
	 * line1 is 2131165433 and line3 above is 2131165434. The declared order differs from the value
	 * order.
	 */
	public static final int line1 = 2131165433;
	public static final int line_chart = 2131165435;
	public static final int list = 2131165436;
	public static final int lunch = 2131165437;
	public static final int main_layout = 2131165438;
	public static final int map_container = 2131165439;
	public static final int map_layout = 2131165440;
	public static final int map_linear_layout = 2131165441;
	public static final int map_type = 2131165442;
	public static final int menu = 2131165443;
	public static final int menu_about = 2131165444;
	public static final int menu_altitude = 2131165445;
	public static final int menu_anchor = 2131165446;
	public static final int menu_bookmarks = 2131165447;
	public static final int menu_checkall = 2131165448;
	public static final int menu_config = 2131165449;
	public static final int menu_crash_report = 2131165450;
	public static final int menu_exit = 2131165451;
	public static final int menu_google = 2131165452;
	public static final int menu_home_location = 2131165453;
	public static final int menu_log = 2131165454;
	public static final int menu_reload = 2131165455;
	public static final int menu_style_text = 2131165456;
	public static final int menu_tracks = 2131165457;
	public static final int menu_uncheckall = 2131165458;
	public static final int menu_waypoints = 2131165459;
	public static final int menu_www = 2131165460;
	public static final int metric = 2131165461;
	public static final int month_picker = 2131165462;
	public static final int name_edit = 2131165463;
	public static final int name_title = 2131165464;
	public static final int new_passwd_edit = 2131165465;
	public static final int new_passwd_text = 2131165466;
	public static final int normal = 2131165467;
	public static final int notification_button = 2131165469;
	public static final int notification_main = 2131165470;
	public static final int notification_text = 2131165473;
	public static final int notification_title = 2131165474;
	public static final int old_passwd_edit = 2131165475;
	public static final int old_passwd_text = 2131165476;
	public static final int point_width_bar = 2131165477;
	public static final int point_width_text = 2131165478;
	public static final int program_title = 2131165479;
	public static final int progress01 = 2131165480;
	public static final int progress_bar = 2131165481;
	public static final int progress_text = 2131165482;
	public static final int progress_value = 2131165483;
	public static final int progress_web = 2131165484;
	public static final int pwd1_edit = 2131165485;
	public static final int pwd1_text = 2131165486;
	public static final int pwd2_edit = 2131165487;
	public static final int pwd2_text = 2131165488;
	public static final int pwd_button = 2131165489;
	public static final int pwd_edit = 2131165490;
	public static final int pwd_msg = 2131165491;
	public static final int pwd_text = 2131165492;
	public static final int radio1 = 2131165493;
	public static final int radio_button1 = 2131165494;
	public static final int radio_button2 = 2131165495;
	public static final int radio_colors1 = 2131165496;
	public static final int radio_colors2 = 2131165497;
	public static final int radio_colors3 = 2131165498;
	public static final int radio_group = 2131165499;
	public static final int radio_group1 = 2131165500;
	public static final int radio_group2 = 2131165501;
	public static final int radio_group3 = 2131165502;
	public static final int radio_group4 = 2131165503;
	public static final int radio_group_dialog_style = 2131165504;
	public static final int radio_group_menu_style = 2131165505;
	public static final int radio_group_srtm3 = 2131165506;
	public static final int repeat_passwd_edit = 2131165507;
	public static final int repeat_passwd_text = 2131165508;
	public static final int right_icon = 2131165509;
	public static final int scroll_view = 2131165511;
	public static final int scrollview = 2131165512;
	public static final int scrollview1 = 2131165513;
	public static final int sensor1_battery = 2131165514;
	public static final int sensor1_button1 = 2131165515;
	public static final int sensor1_status = 2131165516;
	public static final int sensor1_text = 2131165517;
	public static final int sensor1_text_id = 2131165518;
	public static final int sensor2_battery = 2131165519;
	public static final int sensor2_button1 = 2131165520;
	public static final int sensor2_button2 = 2131165521;
	public static final int sensor2_button3 = 2131165522;
	public static final int sensor2_status = 2131165523;
	public static final int sensor2_text = 2131165524;
	public static final int sensor2_text_id = 2131165525;
	public static final int sensor3_battery = 2131165526;
	public static final int sensor3_button1 = 2131165527;
	public static final int sensor3_status = 2131165528;
	public static final int sensor3_text = 2131165529;
	public static final int sensor3_text_id = 2131165530;
	public static final int sensor4_battery = 2131165531;
	public static final int sensor4_button1 = 2131165532;
	public static final int sensor4_status = 2131165533;
	public static final int sensor4_text = 2131165534;
	public static final int sensor4_text_id = 2131165535;
	public static final int server_text = 2131165536;
	public static final int service_text1 = 2131165537;
	public static final int service_text2 = 2131165538;
	public static final int service_text3 = 2131165539;
	public static final int sounds_spinner = 2131165540;
	public static final int special_effects_controller_view_tag = 2131165541;
	public static final int spinner = 2131165542;
	public static final int splash_button0 = 2131165543;
	public static final int splash_button1 = 2131165544;
	public static final int splash_button2 = 2131165545;
	public static final int splash_button_layout = 2131165546;
	public static final int splash_layout = 2131165547;
	public static final int splash_progress_text = 2131165548;
	public static final int srtm3_check = 2131165549;
	public static final int srtm3_text = 2131165550;
	/**
	 * text1 fills the gap between text (2131165559) and text2 (2131165561).
	 */
	public static final int text1 = 2131165560;
	public static final int text3 = 2131165562;
	public static final int text4 = 2131165563;
	public static final int text5 = 2131165564;
	public static final int text6 = 2131165565;
	public static final int text7 = 2131165566;
	public static final int text_account1 = 2131165567;
	public static final int text_account2 = 2131165568;
	public static final int text_address = 2131165569;
	public static final int text_altitude = 2131165570;
	public static final int text_cali_dist = 2131165571;
	public static final int text_city = 2131165572;
	public static final int text_elevation_data = 2131165573;
	public static final int text_filter = 2131165574;
	public static final int text_hard_buttons = 2131165575;
	public static final int text_latitude = 2131165576;
	public static final int text_longitude = 2131165577;
	public static final int text_name = 2131165578;
	public static final int text_shortcuts = 2131165579;
	public static final int text_soft_buttons = 2131165580;
	public static final int text_street = 2131165581;
	public static final int text_view1 = 2131165582;
	public static final int textview1 = 2131165583;
	public static final int textview2 = 2131165584;
	public static final int tile_logo = 2131165585;
	public static final int tile_source_spinner = 2131165586;
	public static final int tiles_text = 2131165587;
	public static final int title_address = 2131165590;
	public static final int title_bar = 2131165591;
	public static final int title_help = 2131165592;
	public static final int title_image1 = 2131165593;
	public static final int title_image1a = 2131165594;
	public static final int title_image_lock = 2131165595;
	public static final int title_menu_button = 2131165596;
	public static final int title_progress = 2131165597;
	public static final int title_text = 2131165598;
	public static final int track_list_text = 2131165599;
	public static final int track_map = 2131165600;
	public static final int track_text = 2131165601;
	public static final int track_width_bar = 2131165602;
	public static final int track_width_text = 2131165603;
	public static final int update_bytes = 2131165604;
	public static final int update_text = 2131165605;
	public static final int upload_checkbox1 = 2131165606;
	public static final int upload_checkbox2 = 2131165607;
	public static final int upload_title = 2131165608;
	public static final int user_edit = 2131165609;
	public static final int user_name = 2131165610;
	public static final int user_text = 2131165611;
	public static final int version_text = 2131165612;
	public static final int vertical_labels = 2131165613;
	public static final int view_minus = 2131165614;
	public static final int view_plus = 2131165615;
	public static final int view_text = 2131165616;
	public static final int view_tree_lifecycle_owner = 2131165617;
	public static final int view_tree_saved_state_registry_owner = 2131165618;
	public static final int view_tree_view_model_store_owner = 2131165619;
	public static final int viewpager = 2131165620;
	public static final int visible_removing_fragment_view_tag = 2131165621;
	public static final int webview = 2131165622;
	public static final int weight_edit = 2131165623;
	public static final int weight_text = 2131165624;
	public static final int white_layout = 2131165625;
	/**
	 * This class is only a holder for the constants above. Creating an instance gives access to
	 * nothing beyond the static fields.
	 */
	public id() {
	}
}

/**
 * Holds ids of integer resources. Reading a field here gives the id to pass to a resource lookup,
 * not the integer itself.
 */
public static final class integer {
    /**
     * This is a separate number range from R$id, so the two kinds of id never collide.
     */
    public static final int status_bar_notification_info_maxnum = 2131230720;
    public integer() {
    }
}
}
