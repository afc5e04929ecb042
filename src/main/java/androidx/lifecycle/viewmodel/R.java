package androidx.lifecycle.viewmodel;

public final class R {

/**
 * Each constant is an Android resource ID of the form 0xPPTTEEEE: package byte, type byte, then
 * entry index. Every value here has package 0x7f and type 0x07, so these are all view IDs of one
 * type. The first ID works out as 0x7f << 24 = 2130706432, plus 0x07 << 16 = 458752, plus entry 0,
 * giving 2131165184. Code that compares, stores or switches on these values must use the constants
 * rather than copied numbers, because renaming or adding an ID shifts every later entry.
 */
public static final class id {
    /**
     * Entry indexes start at 0 and rise by exactly one per line, with no gaps, in the order the
     * names sort. Inserting a name in the middle renumbers everything after it.
     */
    public static final int accessibility_action_clickable_span = 2131165184; //0x7f070000
    /**
     * The names sort as text, not by number, so "_10" to "_19" come before "_2". That is why
     * action_2 sits at entry 0x0d and not at entry 0x03.
     */
    public static final int accessibility_custom_action_0 = 2131165185; //0x7f070001
    public static final int accessibility_custom_action_1 = 2131165186; //0x7f070002
    public static final int accessibility_custom_action_10 = 2131165187; //0x7f070003
    public static final int accessibility_custom_action_11 = 2131165188; //0x7f070004
    public static final int accessibility_custom_action_12 = 2131165189; //0x7f070005
    public static final int accessibility_custom_action_13 = 2131165190; //0x7f070006
    public static final int accessibility_custom_action_14 = 2131165191; //0x7f070007
    public static final int accessibility_custom_action_15 = 2131165192; //0x7f070008
    public static final int accessibility_custom_action_16 = 2131165193; //0x7f070009
    public static final int accessibility_custom_action_17 = 2131165194; //0x7f07000a
    public static final int accessibility_custom_action_18 = 2131165195; //0x7f07000b
    public static final int accessibility_custom_action_19 = 2131165196; //0x7f07000c
    /**
     * This is the first entry out of numeric order. It shows that the suffix digits are part of
     * the name string and are not an index. Code that builds these IDs by adding an offset to
     * action_0 would pick the wrong view. For example, action_0 + 2 gives 0x7f070003, which is
     * action_10.
     */
    public static final int accessibility_custom_action_2 = 2131165197; //0x7f07000d
    public static final int accessibility_custom_action_20 = 2131165198; //0x7f07000e
    public static final int accessibility_custom_action_21 = 2131165199; //0x7f07000f
    public static final int accessibility_custom_action_22 = 2131165200; //0x7f070010
    public static final int accessibility_custom_action_23 = 2131165201; //0x7f070011
    public static final int accessibility_custom_action_24 = 2131165202; //0x7f070012
    public static final int accessibility_custom_action_25 = 2131165203; //0x7f070013
    public static final int accessibility_custom_action_26 = 2131165204; //0x7f070014
    public static final int accessibility_custom_action_27 = 2131165205; //0x7f070015
    public static final int accessibility_custom_action_28 = 2131165206; //0x7f070016
    public static final int accessibility_custom_action_29 = 2131165207; //0x7f070017
    public static final int accessibility_custom_action_3 = 2131165208; //0x7f070018
    public static final int accessibility_custom_action_30 = 2131165209; //0x7f070019
    public static final int accessibility_custom_action_31 = 2131165210; //0x7f07001a
    public static final int accessibility_custom_action_4 = 2131165211; //0x7f07001b
    public static final int accessibility_custom_action_5 = 2131165212; //0x7f07001c
    public static final int accessibility_custom_action_6 = 2131165213; //0x7f07001d
    public static final int accessibility_custom_action_7 = 2131165214; //0x7f07001e
    public static final int accessibility_custom_action_8 = 2131165215; //0x7f07001f
    /**
     * These constants run from action_0 to action_31, which is 32 custom action slots in total.
     * Any loop over them has to look up each name, because their values are not contiguous in
     * numeric suffix order.
     */
    public static final int accessibility_custom_action_9 = 2131165216; //0x7f070020
    /**
     * Each ID only has to be unique within this resource table. The same name in a different
     * layout maps to this single value, so two views in one hierarchy sharing the name cannot be
     * told apart by ID.
     */
    public static final int action_container = 2131165217; //0x7f070021
    public static final int action_divider = 2131165218; //0x7f070022
    public static final int action_image = 2131165219; //0x7f070023
    public static final int action_text = 2131165220; //0x7f070024
    public static final int actions = 2131165221; //0x7f070025
    public static final int altitude_text = 2131165222; //0x7f070026
    public static final int anim_image = 2131165223; //0x7f070027
    public static final int anim_image_shadow = 2131165224; //0x7f070028
    public static final int anim_progress = 2131165225; //0x7f070029
    public static final int ascent_edit = 2131165226; //0x7f07002a
    public static final int ascent_interval_edit = 2131165227; //0x7f07002b
    public static final int ascent_interval_text = 2131165228; //0x7f07002c
    public static final int ascent_interval_unit = 2131165229; //0x7f07002d
    public static final int ascent_limit1_edit = 2131165230; //0x7f07002e
    public static final int ascent_limit1_text = 2131165231; //0x7f07002f
    public static final int ascent_limit1_unit = 2131165232; //0x7f070030
    public static final int ascent_limit2_edit = 2131165233; //0x7f070031
    public static final int ascent_limit2_text = 2131165234; //0x7f070032
    public static final int ascent_limit2_unit = 2131165235; //0x7f070033
    public static final int ascent_limit3_edit = 2131165236; //0x7f070034
    public static final int ascent_limit3_text = 2131165237; //0x7f070035
    public static final int ascent_limit3_unit = 2131165238; //0x7f070036
    public static final int ascent_title = 2131165239; //0x7f070037
    public static final int async = 2131165240; //0x7f070038
    public static final int athlete_expires = 2131165241; //0x7f070039
    public static final int athlete_name = 2131165242; //0x7f07003a
    public static final int athlete_text = 2131165243; //0x7f07003b
    public static final int auto_lap_title = 2131165244; //0x7f07003c
    public static final int auto_rec_check = 2131165245; //0x7f07003d
    public static final int auto_rec_text = 2131165246; //0x7f07003e
    public static final int auto_rec_title = 2131165247; //0x7f07003f
    public static final int bar_chart1 = 2131165248; //0x7f070040
    public static final int bar_chart2 = 2131165249; //0x7f070041
    public static final int baro_check = 2131165250; //0x7f070042
    public static final int birth_edit = 2131165251; //0x7f070043
    public static final int birth_text = 2131165252; //0x7f070044
    public static final int black_layout = 2131165253; //0x7f070045
    public static final int blocking = 2131165254; //0x7f070046
    public static final int bottom_line = 2131165255; //0x7f070047
    public static final int build_time = 2131165256; //0x7f070048
    public static final int button1 = 2131165257; //0x7f070049
    public static final int button2 = 2131165258; //0x7f07004a
    public static final int button3 = 2131165259; //0x7f07004b
    public static final int button4 = 2131165260; //0x7f07004c
    public static final int button_1 = 2131165261; //0x7f07004d
    public static final int button_2 = 2131165262; //0x7f07004e
    public static final int button_3 = 2131165263; //0x7f07004f
    public static final int button_back = 2131165264; //0x7f070050
    public static final int button_bookmarks = 2131165265; //0x7f070051
    public static final int button_cancel = 2131165266; //0x7f070052
    public static final int button_download = 2131165267; //0x7f070053
    public static final int button_home = 2131165268; //0x7f070054
    public static final int button_left = 2131165269; //0x7f070055
    public static final int button_lock = 2131165270; //0x7f070056
    public static final int button_login1 = 2131165271; //0x7f070057
    public static final int button_login2 = 2131165272; //0x7f070058
    public static final int button_login2a = 2131165273; //0x7f070059
    public static final int button_manage = 2131165274; //0x7f07005a
    public static final int button_menu = 2131165275; //0x7f07005b
    public static final int button_mode = 2131165276; //0x7f07005c
    public static final int button_ok = 2131165277; //0x7f07005d
    public static final int button_rain = 2131165278; //0x7f07005e
    public static final int button_reload = 2131165279; //0x7f07005f
    public static final int button_reset = 2131165280; //0x7f070060
    public static final int button_right = 2131165281; //0x7f070061
    public static final int button_sat = 2131165282; //0x7f070062
    public static final int button_search = 2131165283; //0x7f070063
    public static final int button_select = 2131165284; //0x7f070064
    public static final int button_srtm3 = 2131165285; //0x7f070065
    public static final int button_zoom_fit = 2131165286; //0x7f070066
    public static final int button_zoom_in = 2131165287; //0x7f070067
    public static final int button_zoom_out = 2131165288; //0x7f070068
    public static final int chart_title = 2131165289; //0x7f070069
    public static final int chart_title1_left = 2131165290; //0x7f07006a
    public static final int chart_title1_right = 2131165291; //0x7f07006b
    public static final int chart_title2_left = 2131165292; //0x7f07006c
    public static final int chart_title2_right = 2131165293; //0x7f07006d
    public static final int chart_title_button = 2131165294; //0x7f07006e
    public static final int chart_view = 2131165295; //0x7f07006f
    public static final int chart_view1 = 2131165296; //0x7f070070
    public static final int chart_view2 = 2131165297; //0x7f070071
    public static final int checkbox1 = 2131165298; //0x7f070072
    public static final int checkbox_all = 2131165299; //0x7f070073
    public static final int checkbox_calibration_points = 2131165300; //0x7f070074
    public static final int checkbox_external_sd = 2131165301; //0x7f070075
    public static final int checkbox_help = 2131165302; //0x7f070076
    public static final int checkbox_kb = 2131165303; //0x7f070077
    public static final int checkbox_km = 2131165304; //0x7f070078
    public static final int checkbox_live = 2131165305; //0x7f070079
    public static final int checkbox_map = 2131165306; //0x7f07007a
    public static final int checkbox_mo = 2131165307; //0x7f07007b
    public static final int checkbox_sat = 2131165308; //0x7f07007c
    public static final int checkbox_signals_enabled = 2131165309; //0x7f07007d
    public static final int checkbox_srtm3 = 2131165310; //0x7f07007e
    public static final int checkbox_visible = 2131165311; //0x7f07007f
    public static final int checkbox_waypoint = 2131165312; //0x7f070080
    public static final int checkbox_wp = 2131165313; //0x7f070081
    public static final int choice1 = 2131165314; //0x7f070082
    public static final int choice2 = 2131165315; //0x7f070083
    public static final int choice3 = 2131165316; //0x7f070084
    public static final int choice4 = 2131165317; //0x7f070085
    public static final int chronometer = 2131165318; //0x7f070086
    public static final int color_black = 2131165319; //0x7f070087
    public static final int color_blue = 2131165320; //0x7f070088
    public static final int color_green = 2131165321; //0x7f070089
    public static final int color_grey = 2131165322; //0x7f07008a
    public static final int color_red = 2131165323; //0x7f07008b
    public static final int color_white = 2131165324; //0x7f07008c
    public static final int colors = 2131165325; //0x7f07008d
    public static final int cover_black = 2131165326; //0x7f07008e
    public static final int data_fields = 2131165327; //0x7f07008f
    public static final int data_views = 2131165328; //0x7f070090
    public static final int description_edit = 2131165329; //0x7f070091
    public static final int description_title = 2131165330; //0x7f070092
    public static final int developer_text = 2131165331; //0x7f070093
    public static final int dialog_button = 2131165332; //0x7f070094
    public static final int dialog_style_text = 2131165333; //0x7f070095
    public static final int dist_edit = 2131165334; //0x7f070096
    public static final int dist_interval_edit = 2131165335; //0x7f070097
    public static final int dist_interval_text = 2131165336; //0x7f070098
    public static final int dist_interval_unit = 2131165337; //0x7f070099
    public static final int dist_title = 2131165338; //0x7f07009a
    public static final int edit1 = 2131165339; //0x7f07009b
    public static final int edit2 = 2131165340; //0x7f07009c
    public static final int edit3 = 2131165341; //0x7f07009d
    public static final int edit4 = 2131165342; //0x7f07009e
    public static final int edit5 = 2131165343; //0x7f07009f
    public static final int edit6 = 2131165344; //0x7f0700a0
    public static final int edit7 = 2131165345; //0x7f0700a1
    public static final int edit_altitude = 2131165346; //0x7f0700a2
    public static final int edit_cali_dist = 2131165347; //0x7f0700a3
    public static final int edit_city = 2131165348; //0x7f0700a4
    public static final int edit_filter = 2131165349; //0x7f0700a5
    public static final int edit_latitude = 2131165350; //0x7f0700a6
    public static final int edit_longitude = 2131165351; //0x7f0700a7
    public static final int edit_name = 2131165352; //0x7f0700a8
    public static final int edit_street = 2131165353; //0x7f0700a9
    public static final int emperial = 2131165354; //0x7f0700aa
    public static final int events_spinner = 2131165355; //0x7f0700ab
    public static final int field_num_picker = 2131165356; //0x7f0700ac
    public static final int filter_text = 2131165357; //0x7f0700ad
    public static final int footer_button1 = 2131165358; //0x7f0700ae
    public static final int footer_button2 = 2131165359; //0x7f0700af
    public static final int footer_button3 = 2131165360; //0x7f0700b0
    public static final int forever = 2131165361; //0x7f0700b1
    public static final int format_but1 = 2131165362; //0x7f0700b2
    public static final int format_but2 = 2131165363; //0x7f0700b3
    public static final int format_group = 2131165364; //0x7f0700b4
    /**
     * IDs whose names end in _tag are used as keys for View.setTag(int, Object). Android requires
     * such keys to be real resource IDs (package byte nonzero), which is why they are declared
     * here alongside the layout view IDs.
     */
    public static final int fragment_container_view_tag = 2131165365; //0x7f0700b5
    public static final int header_button1 = 2131165366; //0x7f0700b6
    public static final int header_button2 = 2131165367; //0x7f0700b7
    public static final int header_button3 = 2131165368; //0x7f0700b8
    public static final int header_button4 = 2131165369; //0x7f0700b9
    public static final int header_line = 2131165370; //0x7f0700ba
    public static final int height_edit = 2131165371; //0x7f0700bb
    public static final int height_text = 2131165372; //0x7f0700bc
    public static final int hf_limit_edit = 2131165373; //0x7f0700bd
    public static final int hf_limit_text = 2131165374; //0x7f0700be
    public static final int hf_limit_unit = 2131165375; //0x7f0700bf
    public static final int hr_limit_edit = 2131165376; //0x7f0700c0
    public static final int hr_limit_text = 2131165377; //0x7f0700c1
    public static final int hr_max_edit = 2131165378; //0x7f0700c2
    public static final int hr_max_text = 2131165379; //0x7f0700c3
    public static final int icon = 2131165380; //0x7f0700c4
    public static final int icon_group = 2131165381; //0x7f0700c5
    public static final int image_view = 2131165382; //0x7f0700c6
    public static final int imageview01 = 2131165383; //0x7f0700c7
    public static final int import_button1 = 2131165384; //0x7f0700c8
    public static final int import_message = 2131165385; //0x7f0700c9
    public static final int import_progress = 2131165386; //0x7f0700ca
    public static final int info = 2131165387; //0x7f0700cb
    public static final int italic = 2131165388; //0x7f0700cc
    public static final int kb_picker = 2131165389; //0x7f0700cd
    public static final int key0_spinner = 2131165390; //0x7f0700ce
    public static final int key0_textview = 2131165391; //0x7f0700cf
    public static final int key10_spinner = 2131165392; //0x7f0700d0
    public static final int key10_textview = 2131165393; //0x7f0700d1
    public static final int key1_spinner = 2131165394; //0x7f0700d2
    public static final int key1_textview = 2131165395; //0x7f0700d3
    public static final int key2_spinner = 2131165396; //0x7f0700d4
    public static final int key2_textview = 2131165397; //0x7f0700d5
    public static final int key3_spinner = 2131165398; //0x7f0700d6
    public static final int key3_textview = 2131165399; //0x7f0700d7
    public static final int key4_spinner = 2131165400; //0x7f0700d8
    public static final int key4_textview = 2131165401; //0x7f0700d9
    public static final int key5_spinner = 2131165402; //0x7f0700da
    public static final int key5_textview = 2131165403; //0x7f0700db
    public static final int key6_spinner = 2131165404; //0x7f0700dc
    public static final int key6_textview = 2131165405; //0x7f0700dd
    public static final int key7_spinner = 2131165406; //0x7f0700de
    public static final int key7_textview = 2131165407; //0x7f0700df
    public static final int key8_spinner = 2131165408; //0x7f0700e0
    public static final int key8_textview = 2131165409; //0x7f0700e1
    public static final int key9_spinner = 2131165410; //0x7f0700e2
    public static final int key9_textview = 2131165411; //0x7f0700e3
    public static final int km_picker = 2131165412; //0x7f0700e4
    public static final int label1_button = 2131165413; //0x7f0700e5
    public static final int label1_edit = 2131165414; //0x7f0700e6
    public static final int label1_title = 2131165415; //0x7f0700e7
    public static final int label2_button = 2131165416; //0x7f0700e8
    public static final int label2_edit = 2131165417; //0x7f0700e9
    public static final int label3_button = 2131165418; //0x7f0700ea
    public static final int label3_edit = 2131165419; //0x7f0700eb
    public static final int label_title = 2131165420; //0x7f0700ec
    public static final int lap_diagonal = 2131165421; //0x7f0700ed
    public static final int lap_dist_check = 2131165422; //0x7f0700ee
    public static final int lap_dist_seekbar = 2131165423; //0x7f0700ef
    public static final int lap_dist_textview = 2131165424; //0x7f0700f0
    public static final int lap_time_check = 2131165425; //0x7f0700f1
    public static final int lap_time_seekbar = 2131165426; //0x7f0700f2
    public static final int lap_time_textview = 2131165427; //0x7f0700f3
    public static final int layout_account1 = 2131165428; //0x7f0700f4
    public static final int layout_debug = 2131165429; //0x7f0700f5
    public static final int layout_line0 = 2131165430; //0x7f0700f6
    public static final int layout_line1 = 2131165431; //0x7f0700f7
    public static final int layout_line2 = 2131165432; //0x7f0700f8
    public static final int line1 = 2131165433; //0x7f0700f9
    public static final int line3 = 2131165434; //0x7f0700fa
    public static final int line_chart = 2131165435; //0x7f0700fb
    public static final int list = 2131165436; //0x7f0700fc
    public static final int lunch = 2131165437; //0x7f0700fd
    public static final int main_layout = 2131165438; //0x7f0700fe
    public static final int map_container = 2131165439; //0x7f0700ff
    public static final int map_layout = 2131165440; //0x7f070100
    public static final int map_linear_layout = 2131165441; //0x7f070101
    public static final int map_type = 2131165442; //0x7f070102
    public static final int menu = 2131165443; //0x7f070103
    public static final int menu_about = 2131165444; //0x7f070104
    public static final int menu_altitude = 2131165445; //0x7f070105
    public static final int menu_anchor = 2131165446; //0x7f070106
    public static final int menu_bookmarks = 2131165447; //0x7f070107
    public static final int menu_checkall = 2131165448; //0x7f070108
    public static final int menu_config = 2131165449; //0x7f070109
    public static final int menu_crash_report = 2131165450; //0x7f07010a
    public static final int menu_exit = 2131165451; //0x7f07010b
    public static final int menu_google = 2131165452; //0x7f07010c
    public static final int menu_home_location = 2131165453; //0x7f07010d
    public static final int menu_log = 2131165454; //0x7f07010e
    public static final int menu_reload = 2131165455; //0x7f07010f
    public static final int menu_style_text = 2131165456; //0x7f070110
    public static final int menu_tracks = 2131165457; //0x7f070111
    public static final int menu_uncheckall = 2131165458; //0x7f070112
    public static final int menu_waypoints = 2131165459; //0x7f070113
    public static final int menu_www = 2131165460; //0x7f070114
    public static final int metric = 2131165461; //0x7f070115
    public static final int month_picker = 2131165462; //0x7f070116
    public static final int name_edit = 2131165463; //0x7f070117
    public static final int name_title = 2131165464; //0x7f070118
    public static final int new_passwd_edit = 2131165465; //0x7f070119
    public static final int new_passwd_text = 2131165466; //0x7f07011a
    public static final int normal = 2131165467; //0x7f07011b
    public static final int notification_background = 2131165468; //0x7f07011c
    public static final int notification_button = 2131165469; //0x7f07011d
    public static final int notification_main = 2131165470; //0x7f07011e
    public static final int notification_main_column = 2131165471; //0x7f07011f
    public static final int notification_main_column_container = 2131165472; //0x7f070120
    public static final int notification_text = 2131165473; //0x7f070121
    public static final int notification_title = 2131165474; //0x7f070122
    public static final int old_passwd_edit = 2131165475; //0x7f070123
    public static final int old_passwd_text = 2131165476; //0x7f070124
    public static final int point_width_bar = 2131165477; //0x7f070125
    public static final int point_width_text = 2131165478; //0x7f070126
    public static final int program_title = 2131165479; //0x7f070127
    public static final int progress01 = 2131165480; //0x7f070128
    public static final int progress_bar = 2131165481; //0x7f070129
    public static final int progress_text = 2131165482; //0x7f07012a
    public static final int progress_value = 2131165483; //0x7f07012b
    public static final int progress_web = 2131165484; //0x7f07012c
    public static final int pwd1_edit = 2131165485; //0x7f07012d
    public static final int pwd1_text = 2131165486; //0x7f07012e
    public static final int pwd2_edit = 2131165487; //0x7f07012f
    public static final int pwd2_text = 2131165488; //0x7f070130
    public static final int pwd_button = 2131165489; //0x7f070131
    public static final int pwd_edit = 2131165490; //0x7f070132
    public static final int pwd_msg = 2131165491; //0x7f070133
    public static final int pwd_text = 2131165492; //0x7f070134
    public static final int radio1 = 2131165493; //0x7f070135
    public static final int radio_button1 = 2131165494; //0x7f070136
    public static final int radio_button2 = 2131165495; //0x7f070137
    public static final int radio_colors1 = 2131165496; //0x7f070138
    public static final int radio_colors2 = 2131165497; //0x7f070139
    public static final int radio_colors3 = 2131165498; //0x7f07013a
    public static final int radio_group = 2131165499; //0x7f07013b
    public static final int radio_group1 = 2131165500; //0x7f07013c
    public static final int radio_group2 = 2131165501; //0x7f07013d
    public static final int radio_group3 = 2131165502; //0x7f07013e
    public static final int radio_group4 = 2131165503; //0x7f07013f
    public static final int radio_group_dialog_style = 2131165504; //0x7f070140
    public static final int radio_group_menu_style = 2131165505; //0x7f070141
    public static final int radio_group_srtm3 = 2131165506; //0x7f070142
    public static final int repeat_passwd_edit = 2131165507; //0x7f070143
    public static final int repeat_passwd_text = 2131165508; //0x7f070144
    public static final int right_icon = 2131165509; //0x7f070145
    public static final int right_side = 2131165510; //0x7f070146
    public static final int scroll_view = 2131165511; //0x7f070147
    public static final int scrollview = 2131165512; //0x7f070148
    public static final int scrollview1 = 2131165513; //0x7f070149
    public static final int sensor1_battery = 2131165514; //0x7f07014a
    public static final int sensor1_button1 = 2131165515; //0x7f07014b
    public static final int sensor1_status = 2131165516; //0x7f07014c
    public static final int sensor1_text = 2131165517; //0x7f07014d
    public static final int sensor1_text_id = 2131165518; //0x7f07014e
    public static final int sensor2_battery = 2131165519; //0x7f07014f
    public static final int sensor2_button1 = 2131165520; //0x7f070150
    public static final int sensor2_button2 = 2131165521; //0x7f070151
    public static final int sensor2_button3 = 2131165522; //0x7f070152
    public static final int sensor2_status = 2131165523; //0x7f070153
    public static final int sensor2_text = 2131165524; //0x7f070154
    public static final int sensor2_text_id = 2131165525; //0x7f070155
    public static final int sensor3_battery = 2131165526; //0x7f070156
    public static final int sensor3_button1 = 2131165527; //0x7f070157
    public static final int sensor3_status = 2131165528; //0x7f070158
    public static final int sensor3_text = 2131165529; //0x7f070159
    public static final int sensor3_text_id = 2131165530; //0x7f07015a
    public static final int sensor4_battery = 2131165531; //0x7f07015b
    public static final int sensor4_button1 = 2131165532; //0x7f07015c
    public static final int sensor4_status = 2131165533; //0x7f07015d
    public static final int sensor4_text = 2131165534; //0x7f07015e
    public static final int sensor4_text_id = 2131165535; //0x7f07015f
    public static final int server_text = 2131165536; //0x7f070160
    public static final int service_text1 = 2131165537; //0x7f070161
    public static final int service_text2 = 2131165538; //0x7f070162
    public static final int service_text3 = 2131165539; //0x7f070163
    public static final int sounds_spinner = 2131165540; //0x7f070164
    /**
     * This is a tag key of the same kind as fragment_container_view_tag. Reusing its value for an
     * ordinary view ID would make tag lookups and findViewById collide on the same number.
     */
    public static final int special_effects_controller_view_tag = 2131165541; //0x7f070165
    public static final int spinner = 2131165542; //0x7f070166
    public static final int splash_button0 = 2131165543; //0x7f070167
    public static final int splash_button1 = 2131165544; //0x7f070168
    public static final int splash_button2 = 2131165545; //0x7f070169
    public static final int splash_button_layout = 2131165546; //0x7f07016a
    public static final int splash_layout = 2131165547; //0x7f07016b
    public static final int splash_progress_text = 2131165548; //0x7f07016c
    public static final int srtm3_check = 2131165549; //0x7f07016d
    public static final int srtm3_text = 2131165550; //0x7f07016e
    /**
     * The tag_ entries in this run are keys for per-view tag storage. Their values matter only
     * through this constant, and each must stay distinct from every other key used with setTag on
     * the same view.
     */
    public static final int tag_accessibility_actions = 2131165551; //0x7f07016f
    public static final int tag_accessibility_clickable_spans = 2131165552; //0x7f070170
    public static final int tag_accessibility_heading = 2131165553; //0x7f070171
    public static final int tag_accessibility_pane_title = 2131165554; //0x7f070172
    public static final int tag_screen_reader_focusable = 2131165555; //0x7f070173
    public static final int tag_transition_group = 2131165556; //0x7f070174
    public static final int tag_unhandled_key_event_manager = 2131165557; //0x7f070175
    public static final int tag_unhandled_key_listeners = 2131165558; //0x7f070176
    public static final int text = 2131165559; //0x7f070177
    public static final int text1 = 2131165560; //0x7f070178
    public static final int text2 = 2131165561; //0x7f070179
    public static final int text3 = 2131165562; //0x7f07017a
    public static final int text4 = 2131165563; //0x7f07017b
    public static final int text5 = 2131165564; //0x7f07017c
    public static final int text6 = 2131165565; //0x7f07017d
    public static final int text7 = 2131165566; //0x7f07017e
    public static final int text_account1 = 2131165567; //0x7f07017f
    public static final int text_account2 = 2131165568; //0x7f070180
    public static final int text_address = 2131165569; //0x7f070181
    public static final int text_altitude = 2131165570; //0x7f070182
    public static final int text_cali_dist = 2131165571; //0x7f070183
    public static final int text_city = 2131165572; //0x7f070184
    public static final int text_elevation_data = 2131165573; //0x7f070185
    public static final int text_filter = 2131165574; //0x7f070186
    public static final int text_hard_buttons = 2131165575; //0x7f070187
    public static final int text_latitude = 2131165576; //0x7f070188
    public static final int text_longitude = 2131165577; //0x7f070189
    public static final int text_name = 2131165578; //0x7f07018a
    public static final int text_shortcuts = 2131165579; //0x7f07018b
    public static final int text_soft_buttons = 2131165580; //0x7f07018c
    public static final int text_street = 2131165581; //0x7f07018d
    public static final int text_view1 = 2131165582; //0x7f07018e
    public static final int textview1 = 2131165583; //0x7f07018f
    public static final int textview2 = 2131165584; //0x7f070190
    public static final int tile_logo = 2131165585; //0x7f070191
    public static final int tile_source_spinner = 2131165586; //0x7f070192
    public static final int tiles_text = 2131165587; //0x7f070193
    public static final int time = 2131165588; //0x7f070194
    public static final int title = 2131165589; //0x7f070195
    public static final int title_address = 2131165590; //0x7f070196
    public static final int title_bar = 2131165591; //0x7f070197
    public static final int title_help = 2131165592; //0x7f070198
    public static final int title_image1 = 2131165593; //0x7f070199
    public static final int title_image1a = 2131165594; //0x7f07019a
    public static final int title_image_lock = 2131165595; //0x7f07019b
    public static final int title_menu_button = 2131165596; //0x7f07019c
    public static final int title_progress = 2131165597; //0x7f07019d
    public static final int title_text = 2131165598; //0x7f07019e
    public static final int track_list_text = 2131165599; //0x7f07019f
    public static final int track_map = 2131165600; //0x7f0701a0
    public static final int track_text = 2131165601; //0x7f0701a1
    public static final int track_width_bar = 2131165602; //0x7f0701a2
    public static final int track_width_text = 2131165603; //0x7f0701a3
    public static final int update_bytes = 2131165604; //0x7f0701a4
    public static final int update_text = 2131165605; //0x7f0701a5
    public static final int upload_checkbox1 = 2131165606; //0x7f0701a6
    public static final int upload_checkbox2 = 2131165607; //0x7f0701a7
    public static final int upload_title = 2131165608; //0x7f0701a8
    public static final int user_edit = 2131165609; //0x7f0701a9
    public static final int user_name = 2131165610; //0x7f0701aa
    public static final int user_text = 2131165611; //0x7f0701ab
    public static final int version_text = 2131165612; //0x7f0701ac
    public static final int vertical_labels = 2131165613; //0x7f0701ad
    public static final int view_minus = 2131165614; //0x7f0701ae
    public static final int view_plus = 2131165615; //0x7f0701af
    public static final int view_text = 2131165616; //0x7f0701b0
    /**
     * The three view_tree_ entries are tag keys. Lookups read back only what was stored under the
     * same key, so the key in the lookup must match the key used to store it.
     */
    public static final int view_tree_lifecycle_owner = 2131165617; //0x7f0701b1
    public static final int view_tree_saved_state_registry_owner = 2131165618; //0x7f0701b2
    /**
     * This is the last of the view_tree_ keys. All three keys differ only in their low 16 bits,
     * entries 0x1b1 to 0x1b3.
     */
    public static final int view_tree_view_model_store_owner = 2131165619; //0x7f0701b3
    public static final int viewpager = 2131165620; //0x7f0701b4
    /**
     * This is a tag key like the other _tag entries. It is distinct from
     * fragment_container_view_tag (entry 0xb5), so both can be set on one view without overwriting
     * each other.
     */
    public static final int visible_removing_fragment_view_tag = 2131165621; //0x7f0701b5
    public static final int webview = 2131165622; //0x7f0701b6
    public static final int weight_edit = 2131165623; //0x7f0701b7
    public static final int weight_text = 2131165624; //0x7f0701b8
    /**
     * This is the last entry, index 0x1b9 = 441, so the type holds 442 IDs, from 0x7f070000 to
     * 0x7f0701b9. The entry field is 16 bits, which allows up to 65536 entries before the type
     * byte would need to change.
     */
    public static final int white_layout = 2131165625; //0x7f0701b9
}

/**
 * This class follows the same 0xPPTTEEEE scheme with type byte 0x08. Its values never clash with
 * the view IDs above, because the type byte differs even when the entry index is the same.
 */
public static final class integer {
    /**
     * Package 0x7f and type 0x08 give 2130706432 + 524288 + 0 = 2131230720. Read the actual number
     * through Resources.getInteger with this ID, because the constant is the key, not the limit
     * itself.
     */
    public static final int status_bar_notification_info_maxnum = 2131230720; //0x7f080000
}
}
