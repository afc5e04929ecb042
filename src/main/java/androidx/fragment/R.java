package androidx.fragment;

public final class R {

/**
 * Resource ids for views and view tags, generated from the resource tables, not written by hand.
 * The fields are static final int compile-time constants, so javac copies each value into every
 * class that reads it. Changing a value here has no effect on already compiled callers. Ids must
 * stay unique and match the packaged resource table, or findViewById and tag lookups resolve to
 * the wrong entry or to nothing.
 */
public static final class id {
    /**
     * Each id splits as 0xPPTTEEEE: package byte, type byte, then entry index. 2131165184 is
     * 0x7F070000, so package 0x7F, type 0x07, entry 0. Entries run consecutively in name order, so
     * adding or removing a name shifts the value of every later field.
     */
    public static final int accessibility_action_clickable_span = 2131165184;
    /**
     * Names are sorted as strings, not as numbers. That is why accessibility_custom_action_10
     * through _19 come before _2, and the suffix does not match the entry offset.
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
    public static final int accessibility_custom_action_8 = 2131165215;
    public static final int accessibility_custom_action_9 = 2131165216;
    /**
     * The sequence has no gaps. This entry is 0x7F070021, one past accessibility_custom_action_9
     * at 0x7F070020. Any field whose value breaks the +1 step does not come from the same
     * generation run.
     */
    public static final int action_container = 2131165217;
    public static final int action_divider = 2131165218;
    public static final int action_image = 2131165219;
    public static final int action_text = 2131165220;
    public static final int actions = 2131165221;
    public static final int altitude_text = 2131165222;
    public static final int anim_image = 2131165223;
    public static final int anim_image_shadow = 2131165224;
    public static final int anim_progress = 2131165225;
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
     * Entry 0x1B5 (2131165365 - 2131165184 = 437). Ids used as keys for View.setTag(int, Object)
     * must be real resource ids, because that method rejects keys without a package byte, so these
     * values cannot be replaced with arbitrary small ints.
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
    public static final int icon = 2131165380;
    public static final int icon_group = 2131165381;
    public static final int image_view = 2131165382;
    public static final int imageview01 = 2131165383;
    public static final int import_button1 = 2131165384;
    public static final int import_message = 2131165385;
    public static final int import_progress = 2131165386;
    public static final int info = 2131165387;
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
    public static final int line1 = 2131165433;
    public static final int line3 = 2131165434;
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
    public static final int notification_background = 2131165468;
    public static final int notification_button = 2131165469;
    public static final int notification_main = 2131165470;
    public static final int notification_main_column = 2131165471;
    public static final int notification_main_column_container = 2131165472;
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
    public static final int right_side = 2131165510;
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
    /**
     * Same type byte 0x07 as the layout view ids. Tag keys and view ids share one value space, so
     * a tag key and a view id never collide.
     */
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
     * Entry 0x16F. The tag_ group continues the single alphabetical run, not a separate range, so
     * its values move whenever a name sorting before "tag_" is added.
     */
    public static final int tag_accessibility_actions = 2131165551;
    public static final int tag_accessibility_clickable_spans = 2131165552;
    public static final int tag_accessibility_heading = 2131165553;
    public static final int tag_accessibility_pane_title = 2131165554;
    public static final int tag_screen_reader_focusable = 2131165555;
    public static final int tag_transition_group = 2131165556;
    public static final int tag_unhandled_key_event_manager = 2131165557;
    public static final int tag_unhandled_key_listeners = 2131165558;
    public static final int text = 2131165559;
    public static final int text1 = 2131165560;
    public static final int text2 = 2131165561;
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
    public static final int time = 2131165588;
    public static final int title = 2131165589;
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
    /**
     * The view_tree_ entries are ordinary ids in this sequence. Code that fetches them through
     * View.getTag(int) gets null when nothing was stored under that key.
     */
    public static final int view_tree_lifecycle_owner = 2131165617;
    public static final int view_tree_saved_state_registry_owner = 2131165618;
    public static final int view_tree_view_model_store_owner = 2131165619;
    public static final int viewpager = 2131165620;
    public static final int visible_removing_fragment_view_tag = 2131165621;
    public static final int webview = 2131165622;
    public static final int weight_edit = 2131165623;
    public static final int weight_text = 2131165624;
    /**
     * Last entry, 0x7F0701B9 (2131165625 - 2131165184 = 441), giving 442 ids in total, from entry
     * 0 to entry 441.
     */
    public static final int white_layout = 2131165625;
}

/**
 * Integer resource ids. The type byte differs from R$id, so values never overlap with view ids.
 */
public static final class integer {
    /**
     * 2131230720 is 0x7F080000, entry 0 of type 0x08. This is the id of the integer, not its
     * value. Read the number itself through Resources.getInteger.
     */
    public static final int status_bar_notification_info_maxnum = 2131230720;
}
}
