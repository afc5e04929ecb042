/*
 * Maps 442 names to distinct int constants and holds nothing else: no methods and no state beyond
 * the fields. Fields appear in ascending character-code order of their names. Their values rise by
 * exactly one from 0x7f070000 for the first to 0x7f0701b9 for the last, so each value equals
 * 0x7f070000 plus the field's position in that order. Every field is a static final int set from a
 * literal, so Java treats each as a compile-time constant. Code that uses one holds the number
 * itself once compiled, picks up a changed value only when it is recompiled, and can use these
 * fields as switch case labels.
 */
package com.cyratia.stracks;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, though every member is static and an instance adds nothing.
 */
public final class R$id {
    /**
     * Worked example of the position rule: this entry is position zero and takes 0x7f070000, while
     * actions further down is position 37 and takes 0x7f070025.
     */
    public static final int accessibility_action_clickable_span=0x7f070000;
    /**
     * Names are compared character by character, so numeric suffixes sort as text rather than as
     * numbers: _0 and _1 come first, then _10 through _19, then _2, then _20 through _29, then _3,
     * _30 and _31, then _4 through _9. As a result, _10 to _19 take 0x7f070003 to 0x7f07000c, and
     * _2 lands on 0x7f07000d rather than 0x7f070003.
     */
    public static final int accessibility_custom_action_0=0x7f070001;
    public static final int accessibility_custom_action_1=0x7f070002;
    public static final int accessibility_custom_action_10=0x7f070003;
    public static final int accessibility_custom_action_11=0x7f070004;
    public static final int accessibility_custom_action_12=0x7f070005;
    public static final int accessibility_custom_action_13=0x7f070006;
    public static final int accessibility_custom_action_14=0x7f070007;
    public static final int accessibility_custom_action_15=0x7f070008;
    public static final int accessibility_custom_action_16=0x7f070009;
    public static final int accessibility_custom_action_17=0x7f07000a;
    public static final int accessibility_custom_action_18=0x7f07000b;
    public static final int accessibility_custom_action_19=0x7f07000c;
    public static final int accessibility_custom_action_2=0x7f07000d;
    public static final int accessibility_custom_action_20=0x7f07000e;
    public static final int accessibility_custom_action_21=0x7f07000f;
    public static final int accessibility_custom_action_22=0x7f070010;
    public static final int accessibility_custom_action_23=0x7f070011;
    public static final int accessibility_custom_action_24=0x7f070012;
    public static final int accessibility_custom_action_25=0x7f070013;
    public static final int accessibility_custom_action_26=0x7f070014;
    public static final int accessibility_custom_action_27=0x7f070015;
    public static final int accessibility_custom_action_28=0x7f070016;
    public static final int accessibility_custom_action_29=0x7f070017;
    public static final int accessibility_custom_action_3=0x7f070018;
    public static final int accessibility_custom_action_30=0x7f070019;
    public static final int accessibility_custom_action_31=0x7f07001a;
    public static final int accessibility_custom_action_4=0x7f07001b;
    public static final int accessibility_custom_action_5=0x7f07001c;
    public static final int accessibility_custom_action_6=0x7f07001d;
    public static final int accessibility_custom_action_7=0x7f07001e;
    public static final int accessibility_custom_action_8=0x7f07001f;
    public static final int accessibility_custom_action_9=0x7f070020;
    /**
     * The 33 accessibility entries end with accessibility_custom_action_9 at 0x7f070020, so
     * action_container starts at 0x7f070021 with no gap.
     */
    public static final int action_container=0x7f070021;
    public static final int action_divider=0x7f070022;
    public static final int action_image=0x7f070023;
    public static final int action_text=0x7f070024;
    /**
     * actions follows action_text because an underscore (0x5f) sorts below the letter s (0x73),
     * making action_ the smaller prefix.
     */
    public static final int actions=0x7f070025;
    public static final int altitude_text=0x7f070026;
    public static final int anim_image=0x7f070027;
    public static final int anim_image_shadow=0x7f070028;
    public static final int anim_progress=0x7f070029;
    /**
     * In the ascent_ group, the interval set and the three limit sets each come as an edit, text,
     * unit triple in that order, since e < t < u. ascent_limit1 through ascent_limit3 take nine
     * consecutive values, 0x7f07002e to 0x7f070036.
     */
    public static final int ascent_edit=0x7f07002a;
    public static final int ascent_interval_edit=0x7f07002b;
    public static final int ascent_interval_text=0x7f07002c;
    public static final int ascent_interval_unit=0x7f07002d;
    public static final int ascent_limit1_edit=0x7f07002e;
    public static final int ascent_limit1_text=0x7f07002f;
    public static final int ascent_limit1_unit=0x7f070030;
    public static final int ascent_limit2_edit=0x7f070031;
    public static final int ascent_limit2_text=0x7f070032;
    public static final int ascent_limit2_unit=0x7f070033;
    public static final int ascent_limit3_edit=0x7f070034;
    public static final int ascent_limit3_text=0x7f070035;
    public static final int ascent_limit3_unit=0x7f070036;
    public static final int ascent_title=0x7f070037;
    public static final int async=0x7f070038;
    public static final int athlete_expires=0x7f070039;
    public static final int athlete_name=0x7f07003a;
    public static final int athlete_text=0x7f07003b;
    public static final int auto_lap_title=0x7f07003c;
    public static final int auto_rec_check=0x7f07003d;
    public static final int auto_rec_text=0x7f07003e;
    public static final int auto_rec_title=0x7f07003f;
    public static final int bar_chart1=0x7f070040;
    /**
     * Comparing bar_ with baro, the underscore at 0x5f is below o at 0x6f, so both bar_chart
     * entries come before baro_check.
     */
    public static final int bar_chart2=0x7f070041;
    public static final int baro_check=0x7f070042;
    public static final int birth_edit=0x7f070043;
    public static final int birth_text=0x7f070044;
    public static final int black_layout=0x7f070045;
    public static final int blocking=0x7f070046;
    public static final int bottom_line=0x7f070047;
    public static final int build_time=0x7f070048;
    /**
     * button1 through button4, at 0x7f070049 to 0x7f07004c, precede button_1 at 0x7f07004d because
     * the digit 1 (0x31) sorts below an underscore (0x5f). The two families are separate fields
     * with different values despite their similar names.
     */
    public static final int button1=0x7f070049;
    public static final int button2=0x7f07004a;
    public static final int button3=0x7f07004b;
    public static final int button4=0x7f07004c;
    public static final int button_1=0x7f07004d;
    public static final int button_2=0x7f07004e;
    public static final int button_3=0x7f07004f;
    public static final int button_back=0x7f070050;
    public static final int button_bookmarks=0x7f070051;
    public static final int button_cancel=0x7f070052;
    public static final int button_download=0x7f070053;
    public static final int button_home=0x7f070054;
    public static final int button_left=0x7f070055;
    public static final int button_lock=0x7f070056;
    public static final int button_login1=0x7f070057;
    public static final int button_login2=0x7f070058;
    /**
     * button_login2 sorts before button_login2a because a string that is a prefix of another comes
     * first; their values differ by one, 0x7f070058 and 0x7f070059.
     */
    public static final int button_login2a=0x7f070059;
    public static final int button_manage=0x7f07005a;
    public static final int button_menu=0x7f07005b;
    public static final int button_mode=0x7f07005c;
    public static final int button_ok=0x7f07005d;
    public static final int button_rain=0x7f07005e;
    public static final int button_reload=0x7f07005f;
    public static final int button_reset=0x7f070060;
    public static final int button_right=0x7f070061;
    public static final int button_sat=0x7f070062;
    public static final int button_search=0x7f070063;
    public static final int button_select=0x7f070064;
    public static final int button_srtm3=0x7f070065;
    public static final int button_zoom_fit=0x7f070066;
    public static final int button_zoom_in=0x7f070067;
    public static final int button_zoom_out=0x7f070068;
    /**
     * By the prefix rule and the digit-before-underscore rule, chart_title is followed by
     * chart_title1_left rather than chart_title_button. chart_title_button therefore lands at
     * 0x7f07006e, after the four numbered titles.
     */
    public static final int chart_title=0x7f070069;
    public static final int chart_title1_left=0x7f07006a;
    public static final int chart_title1_right=0x7f07006b;
    public static final int chart_title2_left=0x7f07006c;
    public static final int chart_title2_right=0x7f07006d;
    public static final int chart_title_button=0x7f07006e;
    public static final int chart_view=0x7f07006f;
    public static final int chart_view1=0x7f070070;
    public static final int chart_view2=0x7f070071;
    /**
     * checkbox1 at 0x7f070072 sits before checkbox_all because the digit sorts below the
     * underscore. Fifteen checkbox_ entries then follow alphabetically from 0x7f070073 to
     * 0x7f070081.
     */
    public static final int checkbox1=0x7f070072;
    public static final int checkbox_all=0x7f070073;
    public static final int checkbox_calibration_points=0x7f070074;
    public static final int checkbox_external_sd=0x7f070075;
    public static final int checkbox_help=0x7f070076;
    public static final int checkbox_kb=0x7f070077;
    public static final int checkbox_km=0x7f070078;
    public static final int checkbox_live=0x7f070079;
    public static final int checkbox_map=0x7f07007a;
    public static final int checkbox_mo=0x7f07007b;
    public static final int checkbox_sat=0x7f07007c;
    public static final int checkbox_signals_enabled=0x7f07007d;
    public static final int checkbox_srtm3=0x7f07007e;
    public static final int checkbox_visible=0x7f07007f;
    public static final int checkbox_waypoint=0x7f070080;
    public static final int checkbox_wp=0x7f070081;
    public static final int choice1=0x7f070082;
    public static final int choice2=0x7f070083;
    public static final int choice3=0x7f070084;
    public static final int choice4=0x7f070085;
    public static final int chronometer=0x7f070086;
    /**
     * The six color_ entries take 0x7f070087 to 0x7f07008c, and colors follows at 0x7f07008d
     * because color_ sorts before colors.
     */
    public static final int color_black=0x7f070087;
    public static final int color_blue=0x7f070088;
    public static final int color_green=0x7f070089;
    public static final int color_grey=0x7f07008a;
    public static final int color_red=0x7f07008b;
    public static final int color_white=0x7f07008c;
    public static final int colors=0x7f07008d;
    public static final int cover_black=0x7f07008e;
    public static final int data_fields=0x7f07008f;
    public static final int data_views=0x7f070090;
    public static final int description_edit=0x7f070091;
    public static final int description_title=0x7f070092;
    public static final int developer_text=0x7f070093;
    public static final int dialog_button=0x7f070094;
    public static final int dialog_style_text=0x7f070095;
    public static final int dist_edit=0x7f070096;
    public static final int dist_interval_edit=0x7f070097;
    public static final int dist_interval_text=0x7f070098;
    public static final int dist_interval_unit=0x7f070099;
    public static final int dist_title=0x7f07009a;
    /**
     * edit1 through edit7, at 0x7f07009b to 0x7f0700a1, come before edit_altitude at 0x7f0700a2,
     * by the digit-before-underscore rule.
     */
    public static final int edit1=0x7f07009b;
    public static final int edit2=0x7f07009c;
    public static final int edit3=0x7f07009d;
    public static final int edit4=0x7f07009e;
    public static final int edit5=0x7f07009f;
    public static final int edit6=0x7f0700a0;
    public static final int edit7=0x7f0700a1;
    public static final int edit_altitude=0x7f0700a2;
    public static final int edit_cali_dist=0x7f0700a3;
    public static final int edit_city=0x7f0700a4;
    public static final int edit_filter=0x7f0700a5;
    public static final int edit_latitude=0x7f0700a6;
    public static final int edit_longitude=0x7f0700a7;
    public static final int edit_name=0x7f0700a8;
    public static final int edit_street=0x7f0700a9;
    /**
     * emperial falls between edit_street and events_spinner because d < m < v at the second
     * character. Its value, 0x7f0700aa, has no link to metric at 0x7f070115.
     */
    public static final int emperial=0x7f0700aa;
    public static final int events_spinner=0x7f0700ab;
    public static final int field_num_picker=0x7f0700ac;
    public static final int filter_text=0x7f0700ad;
    public static final int footer_button1=0x7f0700ae;
    public static final int footer_button2=0x7f0700af;
    public static final int footer_button3=0x7f0700b0;
    /**
     * forever precedes format_but1 because fore and form first differ at e versus m.
     * fragment_container_view_tag then follows the format_ entries at 0x7f0700b5.
     */
    public static final int forever=0x7f0700b1;
    public static final int format_but1=0x7f0700b2;
    public static final int format_but2=0x7f0700b3;
    public static final int format_group=0x7f0700b4;
    public static final int fragment_container_view_tag=0x7f0700b5;
    public static final int header_button1=0x7f0700b6;
    public static final int header_button2=0x7f0700b7;
    public static final int header_button3=0x7f0700b8;
    public static final int header_button4=0x7f0700b9;
    public static final int header_line=0x7f0700ba;
    public static final int height_edit=0x7f0700bb;
    public static final int height_text=0x7f0700bc;
    /**
     * The hf_limit_ entries come before the hr_limit_ ones because f sorts below r, giving
     * hf_limit_edit 0x7f0700bd and hr_limit_edit 0x7f0700c0.
     */
    public static final int hf_limit_edit=0x7f0700bd;
    public static final int hf_limit_text=0x7f0700be;
    public static final int hf_limit_unit=0x7f0700bf;
    public static final int hr_limit_edit=0x7f0700c0;
    public static final int hr_limit_text=0x7f0700c1;
    public static final int hr_max_edit=0x7f0700c2;
    public static final int hr_max_text=0x7f0700c3;
    public static final int icon=0x7f0700c4;
    public static final int icon_group=0x7f0700c5;
    public static final int image_view=0x7f0700c6;
    /**
     * imageview01 follows image_view, at 0x7f0700c7 and 0x7f0700c6 respectively, because the
     * underscore sorts below v.
     */
    public static final int imageview01=0x7f0700c7;
    public static final int import_button1=0x7f0700c8;
    public static final int import_message=0x7f0700c9;
    public static final int import_progress=0x7f0700ca;
    public static final int info=0x7f0700cb;
    public static final int italic=0x7f0700cc;
    public static final int kb_picker=0x7f0700cd;
    /**
     * Keys sort as text, not as numbers: key0 is followed by key10, and only then by key1 through
     * key9, each as a spinner then textview pair. For example, key0_textview is 0x7f0700cf,
     * key10_spinner is 0x7f0700d0 and key1_spinner is 0x7f0700d2, so a value cannot be worked out
     * as a base plus twice the key number.
     */
    public static final int key0_spinner=0x7f0700ce;
    public static final int key0_textview=0x7f0700cf;
    public static final int key10_spinner=0x7f0700d0;
    public static final int key10_textview=0x7f0700d1;
    public static final int key1_spinner=0x7f0700d2;
    public static final int key1_textview=0x7f0700d3;
    public static final int key2_spinner=0x7f0700d4;
    public static final int key2_textview=0x7f0700d5;
    public static final int key3_spinner=0x7f0700d6;
    public static final int key3_textview=0x7f0700d7;
    public static final int key4_spinner=0x7f0700d8;
    public static final int key4_textview=0x7f0700d9;
    public static final int key5_spinner=0x7f0700da;
    public static final int key5_textview=0x7f0700db;
    public static final int key6_spinner=0x7f0700dc;
    public static final int key6_textview=0x7f0700dd;
    public static final int key7_spinner=0x7f0700de;
    public static final int key7_textview=0x7f0700df;
    public static final int key8_spinner=0x7f0700e0;
    public static final int key8_textview=0x7f0700e1;
    public static final int key9_spinner=0x7f0700e2;
    public static final int key9_textview=0x7f0700e3;
    /**
     * km_picker follows key9_textview because e sorts below m, and it sits at 0x7f0700e4.
     * kb_picker, at 0x7f0700cd, comes before every key entry.
     */
    public static final int km_picker=0x7f0700e4;
    /**
     * label1 has button, edit and title entries, while label2 and label3 have only button and
     * edit, so the step from one label group to the next is three and then two. label_title
     * follows label3_edit because 3 sorts below an underscore.
     */
    public static final int label1_button=0x7f0700e5;
    public static final int label1_edit=0x7f0700e6;
    public static final int label1_title=0x7f0700e7;
    public static final int label2_button=0x7f0700e8;
    public static final int label2_edit=0x7f0700e9;
    public static final int label3_button=0x7f0700ea;
    public static final int label3_edit=0x7f0700eb;
    public static final int label_title=0x7f0700ec;
    /**
     * lap_diagonal precedes lap_dist_check because dia and dis differ at a versus s.
     */
    public static final int lap_diagonal=0x7f0700ed;
    public static final int lap_dist_check=0x7f0700ee;
    public static final int lap_dist_seekbar=0x7f0700ef;
    public static final int lap_dist_textview=0x7f0700f0;
    public static final int lap_time_check=0x7f0700f1;
    public static final int lap_time_seekbar=0x7f0700f2;
    public static final int lap_time_textview=0x7f0700f3;
    public static final int layout_account1=0x7f0700f4;
    public static final int layout_debug=0x7f0700f5;
    public static final int layout_line0=0x7f0700f6;
    public static final int layout_line1=0x7f0700f7;
    public static final int layout_line2=0x7f0700f8;
    public static final int line1=0x7f0700f9;
    public static final int line3=0x7f0700fa;
    public static final int line_chart=0x7f0700fb;
    public static final int list=0x7f0700fc;
    public static final int lunch=0x7f0700fd;
    public static final int main_layout=0x7f0700fe;
    public static final int map_container=0x7f0700ff;
    public static final int map_layout=0x7f070100;
    public static final int map_linear_layout=0x7f070101;
    public static final int map_type=0x7f070102;
    /**
     * menu is a prefix of every menu_ name, so it sorts first at 0x7f070103. The seventeen menu_
     * entries then run from 0x7f070104 to 0x7f070114.
     */
    public static final int menu=0x7f070103;
    public static final int menu_about=0x7f070104;
    public static final int menu_altitude=0x7f070105;
    public static final int menu_anchor=0x7f070106;
    public static final int menu_bookmarks=0x7f070107;
    public static final int menu_checkall=0x7f070108;
    public static final int menu_config=0x7f070109;
    public static final int menu_crash_report=0x7f07010a;
    public static final int menu_exit=0x7f07010b;
    public static final int menu_google=0x7f07010c;
    public static final int menu_home_location=0x7f07010d;
    public static final int menu_log=0x7f07010e;
    public static final int menu_reload=0x7f07010f;
    public static final int menu_style_text=0x7f070110;
    public static final int menu_tracks=0x7f070111;
    public static final int menu_uncheckall=0x7f070112;
    public static final int menu_waypoints=0x7f070113;
    public static final int menu_www=0x7f070114;
    /**
     * metric, at 0x7f070115, follows menu_www because n sorts below t at the third character.
     */
    public static final int metric=0x7f070115;
    public static final int month_picker=0x7f070116;
    public static final int name_edit=0x7f070117;
    public static final int name_title=0x7f070118;
    public static final int new_passwd_edit=0x7f070119;
    public static final int new_passwd_text=0x7f07011a;
    public static final int normal=0x7f07011b;
    public static final int notification_background=0x7f07011c;
    public static final int notification_button=0x7f07011d;
    public static final int notification_main=0x7f07011e;
    public static final int notification_main_column=0x7f07011f;
    public static final int notification_main_column_container=0x7f070120;
    public static final int notification_text=0x7f070121;
    public static final int notification_title=0x7f070122;
    public static final int old_passwd_edit=0x7f070123;
    public static final int old_passwd_text=0x7f070124;
    public static final int point_width_bar=0x7f070125;
    public static final int point_width_text=0x7f070126;
    public static final int program_title=0x7f070127;
    /**
     * progress01 sorts after program_title, where a sorts below e, and before progress_bar, where
     * the digit sorts below the underscore.
     */
    public static final int progress01=0x7f070128;
    public static final int progress_bar=0x7f070129;
    public static final int progress_text=0x7f07012a;
    public static final int progress_value=0x7f07012b;
    public static final int progress_web=0x7f07012c;
    /**
     * The pwd1_ and pwd2_ pairs, at 0x7f07012d to 0x7f070130, precede the pwd_ entries, which
     * start at 0x7f070131.
     */
    public static final int pwd1_edit=0x7f07012d;
    public static final int pwd1_text=0x7f07012e;
    public static final int pwd2_edit=0x7f07012f;
    public static final int pwd2_text=0x7f070130;
    public static final int pwd_button=0x7f070131;
    public static final int pwd_edit=0x7f070132;
    public static final int pwd_msg=0x7f070133;
    public static final int pwd_text=0x7f070134;
    /**
     * radio1 is followed by radio_button1. Further on come radio_group, then radio_group1 through
     * radio_group4, then radio_group_dialog_style, which shows both the prefix-first and
     * digit-before-underscore rules: radio_group is 0x7f07013b and radio_group_dialog_style is
     * 0x7f070140.
     */
    public static final int radio1=0x7f070135;
    public static final int radio_button1=0x7f070136;
    public static final int radio_button2=0x7f070137;
    public static final int radio_colors1=0x7f070138;
    public static final int radio_colors2=0x7f070139;
    public static final int radio_colors3=0x7f07013a;
    public static final int radio_group=0x7f07013b;
    public static final int radio_group1=0x7f07013c;
    public static final int radio_group2=0x7f07013d;
    public static final int radio_group3=0x7f07013e;
    public static final int radio_group4=0x7f07013f;
    public static final int radio_group_dialog_style=0x7f070140;
    public static final int radio_group_menu_style=0x7f070141;
    public static final int radio_group_srtm3=0x7f070142;
    public static final int repeat_passwd_edit=0x7f070143;
    public static final int repeat_passwd_text=0x7f070144;
    public static final int right_icon=0x7f070145;
    public static final int right_side=0x7f070146;
    /**
     * scroll_view, at 0x7f070147, precedes scrollview at 0x7f070148 because the underscore sorts
     * below v. scrollview1 at 0x7f070149 is a separate value as well.
     */
    public static final int scroll_view=0x7f070147;
    public static final int scrollview=0x7f070148;
    public static final int scrollview1=0x7f070149;
    /**
     * The sensor groups differ in size, since sensor2 has three buttons and the others have one.
     * sensor1 starts at 0x7f07014a, sensor2 at 0x7f07014f, sensor3 at 0x7f070156 and sensor4 at
     * 0x7f07015b, steps of five, seven and five rather than a fixed stride.
     */
    public static final int sensor1_battery=0x7f07014a;
    public static final int sensor1_button1=0x7f07014b;
    public static final int sensor1_status=0x7f07014c;
    public static final int sensor1_text=0x7f07014d;
    public static final int sensor1_text_id=0x7f07014e;
    public static final int sensor2_battery=0x7f07014f;
    public static final int sensor2_button1=0x7f070150;
    public static final int sensor2_button2=0x7f070151;
    public static final int sensor2_button3=0x7f070152;
    public static final int sensor2_status=0x7f070153;
    public static final int sensor2_text=0x7f070154;
    public static final int sensor2_text_id=0x7f070155;
    public static final int sensor3_battery=0x7f070156;
    public static final int sensor3_button1=0x7f070157;
    public static final int sensor3_status=0x7f070158;
    public static final int sensor3_text=0x7f070159;
    public static final int sensor3_text_id=0x7f07015a;
    public static final int sensor4_battery=0x7f07015b;
    public static final int sensor4_button1=0x7f07015c;
    public static final int sensor4_status=0x7f07015d;
    public static final int sensor4_text=0x7f07015e;
    public static final int sensor4_text_id=0x7f07015f;
    /**
     * server_text follows the sensor entries because sens and serv differ at n versus r.
     * service_text1 follows server_text because e sorts below i.
     */
    public static final int server_text=0x7f070160;
    public static final int service_text1=0x7f070161;
    public static final int service_text2=0x7f070162;
    public static final int service_text3=0x7f070163;
    public static final int sounds_spinner=0x7f070164;
    public static final int special_effects_controller_view_tag=0x7f070165;
    public static final int spinner=0x7f070166;
    public static final int splash_button0=0x7f070167;
    public static final int splash_button1=0x7f070168;
    public static final int splash_button2=0x7f070169;
    public static final int splash_button_layout=0x7f07016a;
    public static final int splash_layout=0x7f07016b;
    public static final int splash_progress_text=0x7f07016c;
    public static final int srtm3_check=0x7f07016d;
    public static final int srtm3_text=0x7f07016e;
    /**
     * The tag_ entries, 0x7f07016f to 0x7f070176, sort ahead of text because a sorts below e at
     * the second character.
     */
    public static final int tag_accessibility_actions=0x7f07016f;
    public static final int tag_accessibility_clickable_spans=0x7f070170;
    public static final int tag_accessibility_heading=0x7f070171;
    public static final int tag_accessibility_pane_title=0x7f070172;
    public static final int tag_screen_reader_focusable=0x7f070173;
    public static final int tag_transition_group=0x7f070174;
    public static final int tag_unhandled_key_event_manager=0x7f070175;
    public static final int tag_unhandled_key_listeners=0x7f070176;
    /**
     * text, at 0x7f070177, is position 375. text1 through text7 follow, then text_account1 at
     * 0x7f07017f, because a prefix comes first and digits sort below the underscore.
     */
    public static final int text=0x7f070177;
    public static final int text1=0x7f070178;
    public static final int text2=0x7f070179;
    public static final int text3=0x7f07017a;
    public static final int text4=0x7f07017b;
    public static final int text5=0x7f07017c;
    public static final int text6=0x7f07017d;
    public static final int text7=0x7f07017e;
    public static final int text_account1=0x7f07017f;
    public static final int text_account2=0x7f070180;
    public static final int text_address=0x7f070181;
    public static final int text_altitude=0x7f070182;
    public static final int text_cali_dist=0x7f070183;
    public static final int text_city=0x7f070184;
    public static final int text_elevation_data=0x7f070185;
    public static final int text_filter=0x7f070186;
    public static final int text_hard_buttons=0x7f070187;
    public static final int text_latitude=0x7f070188;
    public static final int text_longitude=0x7f070189;
    public static final int text_name=0x7f07018a;
    public static final int text_shortcuts=0x7f07018b;
    public static final int text_soft_buttons=0x7f07018c;
    public static final int text_street=0x7f07018d;
    /**
     * text_view1, at 0x7f07018e, precedes textview1 at 0x7f07018f, again because the underscore
     * sorts below v.
     */
    public static final int text_view1=0x7f07018e;
    public static final int textview1=0x7f07018f;
    public static final int textview2=0x7f070190;
    /**
     * tile_logo and tile_source_spinner precede tiles_text because tile_ and tiles differ at an
     * underscore versus s. time then follows at 0x7f070194, because l sorts below m.
     */
    public static final int tile_logo=0x7f070191;
    public static final int tile_source_spinner=0x7f070192;
    public static final int tiles_text=0x7f070193;
    public static final int time=0x7f070194;
    public static final int title=0x7f070195;
    public static final int title_address=0x7f070196;
    public static final int title_bar=0x7f070197;
    public static final int title_help=0x7f070198;
    /**
     * The order here is title_image1, then title_image1a, then title_image_lock: the prefix comes
     * first, then the digit before the underscore, giving 0x7f070199, 0x7f07019a and 0x7f07019b.
     */
    public static final int title_image1=0x7f070199;
    public static final int title_image1a=0x7f07019a;
    public static final int title_image_lock=0x7f07019b;
    public static final int title_menu_button=0x7f07019c;
    public static final int title_progress=0x7f07019d;
    public static final int title_text=0x7f07019e;
    public static final int track_list_text=0x7f07019f;
    public static final int track_map=0x7f0701a0;
    public static final int track_text=0x7f0701a1;
    public static final int track_width_bar=0x7f0701a2;
    public static final int track_width_text=0x7f0701a3;
    public static final int update_bytes=0x7f0701a4;
    public static final int update_text=0x7f0701a5;
    public static final int upload_checkbox1=0x7f0701a6;
    public static final int upload_checkbox2=0x7f0701a7;
    public static final int upload_title=0x7f0701a8;
    public static final int user_edit=0x7f0701a9;
    public static final int user_name=0x7f0701aa;
    public static final int user_text=0x7f0701ab;
    /**
     * version_text precedes vertical_labels because vers and vert differ at s versus t.
     */
    public static final int version_text=0x7f0701ac;
    public static final int vertical_labels=0x7f0701ad;
    public static final int view_minus=0x7f0701ae;
    public static final int view_plus=0x7f0701af;
    public static final int view_text=0x7f0701b0;
    public static final int view_tree_lifecycle_owner=0x7f0701b1;
    public static final int view_tree_saved_state_registry_owner=0x7f0701b2;
    public static final int view_tree_view_model_store_owner=0x7f0701b3;
    /**
     * viewpager comes after every view_ entry because the underscore sorts below p. It therefore
     * sits at 0x7f0701b4, right after view_tree_view_model_store_owner at 0x7f0701b3.
     */
    public static final int viewpager=0x7f0701b4;
    public static final int visible_removing_fragment_view_tag=0x7f0701b5;
    public static final int webview=0x7f0701b6;
    public static final int weight_edit=0x7f0701b7;
    public static final int weight_text=0x7f0701b8;
    /**
     * This last entry is position 441, so the values span 2131165184 to 2131165625 in decimal.
     * Every value is positive because the top byte 0x7f leaves the sign bit clear, and none
     * reaches the 0x7f080000 declared in R$integer.
     */
    public static final int white_layout=0x7f0701b9;
}
