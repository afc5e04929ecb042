package androidx.core;

/**
 * Resource IDs for drawables, under type byte 0x06. Thumbs, 2131099648, is 0x7F060000. Entries run
 * in name order, and upper case sorts before lower case, which is why Thumbs comes first.
 */
public final class R$drawable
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
