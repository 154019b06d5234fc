/*
 * Maps drawable resource names in this package to the int IDs that the Android resource system
 * uses to find each drawable at run time. The class holds no logic. Every member except the
 * private constructor is a static int field, read wherever the Android API takes a drawable
 * resource ID. No state is shared beyond these fields, and no call order is needed, because each
 * field gets its value from its initializer when the class is first loaded. Every value packs
 * package, type and entry into one int under the platform's resource ID layout, and all fields
 * here share the same upper two bytes, 0x7f08.
 */
package com.motorola.cn.deskclock;

/**
 * Because the class is final and its constructor is private, it can't be extended or instantiated
 * and serves only as a namespace. The fields are static but not final, so no read of them is a
 * compile-time constant. Each read goes to the field at run time, and no field can be used as a
 * case label in a switch statement; compare against them with if/else chains or keep them in a map
 * instead.
 */
public final class R$drawable {
    /**
     * Each value follows the platform layout: top byte 0x7f for the package, next byte 0x08 for
     * the type, and the low 16 bits for the entry, so 0x7f08002f carries entry 0x002f. No field
     * here holds 0, which the platform uses as a null resource ID, so callers can use 0 to mean
     * "no drawable" without clashing. There is one copy of each field per loaded class, so any
     * assignment to it changes what every later reader in the process sees.
     */
    public static int ab_back_drawable = 0x7f08002f;
    public static int ab_setting_drawable = 0x7f080030;
    /**
     * The values are not contiguous across the class. ab_setting_drawable is 0x7f080030 and the
     * next field is 0x7f080080, so no ID can be computed from its neighbour's value. Each one has
     * to be read from its own field.
     */
    public static int alarm_edit_item = 0x7f080080;
    public static int alarm_edit_picker_background = 0x7f080081;
    public static int alarm_list_footer_mask = 0x7f080082;
    public static int alarm_no_alarms = 0x7f080083;
    public static int alarm_picker_bg = 0x7f080084;
    public static int alarm_ring_choose_item_bg = 0x7f080085;
    public static int alarm_ring_choose_remove_button = 0x7f080086;
    public static int alarm_ring_choose_remove_ringtone = 0x7f080087;
    public static int alarm_ring_choose_remove_ringtone_press = 0x7f080088;
    /**
     * The max and min pair are two unrelated IDs, 0x7f080089 and 0x7f08008a. Nothing in this class
     * links them, so code that switches between them must name both fields.
     */
    public static int alarm_ring_max = 0x7f080089;
    public static int alarm_ring_min = 0x7f08008a;
    public static int alarmlist_item_background = 0x7f08008b;
    /**
     * A plain name and its _skin_dark counterpart are distinct entries with distinct IDs,
     * 0x7f08008b and 0x7f08008c. The resource system's configuration matching works within a
     * single entry and never swaps one entry for another, so the caller has to pick the field it
     * passes.
     */
    public static int alarmlist_item_background_skin_dark = 0x7f08008c;
    public static int bg_cli_timer_oval = 0x7f080090;
    public static int bg_letter2 = 0x7f080091;
    public static int bg_rectangle_selected = 0x7f080092;
    public static int bg_venus_clitimer_dis_permission_btn_bg = 0x7f080093;
    public static int bg_venus_snooze_btn = 0x7f080094;
    public static int bg_venus_stop_btn = 0x7f080095;
    public static int bg_world_selected = 0x7f080096;
    /**
     * The six big_timer_bg fields run from 0x7f080097 for _0 to 0x7f08009c for _5, so each one
     * here equals _0 plus its suffix; for example, _3 is 0x97 + 3 = 0x9a. No declaration in this
     * class ties the fields to each other, though. Indexing by name, for instance through an int
     * array built from these fields, keeps working even if the spacing does not hold.
     */
    public static int big_timer_bg_0 = 0x7f080097;
    public static int big_timer_bg_1 = 0x7f080098;
    public static int big_timer_bg_2 = 0x7f080099;
    public static int big_timer_bg_3 = 0x7f08009a;
    public static int big_timer_bg_4 = 0x7f08009b;
    public static int big_timer_bg_5 = 0x7f08009c;
    public static int big_timer_fragment_common_small_btn_bg = 0x7f08009d;
    public static int big_timer_fragment_play_btn = 0x7f08009e;
    public static int big_timer_notif_pop_btn_bg = 0x7f08009f;
    public static int big_timer_watch_progress_light = 0x7f0800a0;
    public static int bottom_bar_divider = 0x7f0800a1;
    public static int bottom_toolbar_divider = 0x7f0800a2;
    /**
     * The anim field and its disabled and focused_disabled fields come before the numbered frames,
     * with values 0xa3, 0xa4 and 0xa5. The first frame, _000, is 0xa6, so the anim field's value
     * gives no offset into the frames.
     */
    public static int btn_check_anim_zui = 0x7f0800a3;
    public static int btn_check_disabled_zui = 0x7f0800a4;
    public static int btn_check_focused_disabled_zui = 0x7f0800a5;
    /**
     * There are ten frames, _000 to _009, with values 0x7f0800a6 to 0x7f0800af, which is 0xaf -
     * 0xa6 = 9 steps and so ten IDs. Frame i equals 0xa6 + i here. Code that steps through the
     * frames should still list the fields in order rather than add to a base value, since nothing
     * here enforces that spacing.
     */
    public static int btn_check_to_on_mtrl_zui_000 = 0x7f0800a6;
    public static int btn_check_to_on_mtrl_zui_001 = 0x7f0800a7;
    public static int btn_check_to_on_mtrl_zui_002 = 0x7f0800a8;
    public static int btn_check_to_on_mtrl_zui_003 = 0x7f0800a9;
    public static int btn_check_to_on_mtrl_zui_004 = 0x7f0800aa;
    public static int btn_check_to_on_mtrl_zui_005 = 0x7f0800ab;
    public static int btn_check_to_on_mtrl_zui_006 = 0x7f0800ac;
    public static int btn_check_to_on_mtrl_zui_007 = 0x7f0800ad;
    public static int btn_check_to_on_mtrl_zui_008 = 0x7f0800ae;
    public static int btn_check_to_on_mtrl_zui_009 = 0x7f0800af;
    /**
     * btn_pressed_bg is 0x7f0800b4, five above the last check frame at 0x7f0800af. This is another
     * place where adjacent fields are not adjacent values.
     */
    public static int btn_pressed_bg = 0x7f0800b4;
    public static int btn_radio_anim_zui = 0x7f0800b5;
    public static int btn_radio_disabled_zui = 0x7f0800b6;
    /**
     * The radio frames, _000 to _009, are ten IDs from 0x7f0800bb to 0x7f0800c4.
     * btn_radio_disabled_zui is 0x7f0800b6, so the first frame is five above it and not one. As
     * with the check frames, refer to each frame by name.
     */
    public static int btn_radio_to_on_mtrl_zui_000 = 0x7f0800bb;
    public static int btn_radio_to_on_mtrl_zui_001 = 0x7f0800bc;
    public static int btn_radio_to_on_mtrl_zui_002 = 0x7f0800bd;
    public static int btn_radio_to_on_mtrl_zui_003 = 0x7f0800be;
    public static int btn_radio_to_on_mtrl_zui_004 = 0x7f0800bf;
    public static int btn_radio_to_on_mtrl_zui_005 = 0x7f0800c0;
    public static int btn_radio_to_on_mtrl_zui_006 = 0x7f0800c1;
    public static int btn_radio_to_on_mtrl_zui_007 = 0x7f0800c2;
    public static int btn_radio_to_on_mtrl_zui_008 = 0x7f0800c3;
    public static int btn_radio_to_on_mtrl_zui_009 = 0x7f0800c4;
    public static int card_bg_clock_add = 0x7f0800c5;
    public static int choose_hour_bg = 0x7f0800c6;
    public static int choose_min_bg = 0x7f0800c7;
    public static int choose_sec_bg = 0x7f0800c8;
    /**
     * circle_bg, circle_disable and circle_enable are three separate IDs. Any choice between them
     * based on state is made by the caller, not by anything in this class.
     */
    public static int circle_bg = 0x7f0800c9;
    public static int circle_disable = 0x7f0800ca;
    public static int circle_enable = 0x7f0800cb;
    public static int cities_list_delete_dialog_bg = 0x7f0800cc;
    public static int cities_order_item_bg = 0x7f0800cd;
    public static int city_empty_icon = 0x7f0800ce;
    public static int city_empty_icon_skin_dark = 0x7f0800cf;
    public static int city_name_text_color = 0x7f0800d0;
    public static int cli_choose_minute_bg = 0x7f0800d1;
    public static int cli_choose_minute_bg_venus = 0x7f0800d2;
    public static int cli_notif_logo_big_timer = 0x7f0800d3;
    public static int cli_notif_logo_stopwatch = 0x7f0800d4;
    public static int cli_shape_stop_watch_left_right_bg = 0x7f0800d5;
    public static int cli_unchoose_min_bg = 0x7f0800d6;
    public static int clitimer_dis_tips_icon = 0x7f0800d7;
    public static int clock_add_cities_bg = 0x7f0800d8;
    public static int clock_bg_world_selected = 0x7f0800d9;
    public static int clock_list_edit_move_active = 0x7f0800da;
    public static int clock_list_edit_move_normal = 0x7f0800db;
    public static int clock_world_activity_selector = 0x7f0800dc;
    public static int counter_normal = 0x7f0800dd;
    public static int counter_unfocus = 0x7f0800de;
    public static int create_calendar = 0x7f0800df;
    public static int create_calendar_press = 0x7f0800e0;
    public static int create_calendar_selector = 0x7f0800e1;
    /**
     * cursor is 0x7f0800e4, three above create_calendar_selector at 0x7f0800e1. Gaps like this
     * appear throughout, so no field's value can be found by counting fields.
     */
    public static int cursor = 0x7f0800e4;
    public static int cus_clock_time_panel = 0x7f0800e5;
    public static int cus_clock_timer_bg_shape = 0x7f0800e6;
    public static int delete_normal = 0x7f0800e7;
    public static int delete_press = 0x7f0800e8;
    public static int dialog_button_selector = 0x7f0800ef;
    public static int dialog_list_divider_zui = 0x7f0800f0;
    public static int dialog_list_selector_background_focused_zui = 0x7f0800f1;
    public static int dialog_list_selector_zui = 0x7f0800f2;
    public static int dot = 0x7f0800f3;
    public static int drawable_shift_system_confirm_button = 0x7f0800f4;
    public static int edit_cancel_drawable = 0x7f0800f5;
    public static int edit_cancel_drawable_skin_dark = 0x7f0800f6;
    /**
     * A digit's ID is not fancy_clock_0 plus the digit. Three fields, _1_1 to _1_3, sit between _0
     * at 0x7f0800f7 and _2 at 0x7f0800fb, so _2 is base + 4 and _9 is 0x7f080102, base + 11. Map
     * each digit to its field by name, for example 2 to fancy_clock_2, and keep the colon field
     * separate.
     */
    public static int fancy_clock_0 = 0x7f0800f7;
    public static int fancy_clock_1_1 = 0x7f0800f8;
    public static int fancy_clock_1_2 = 0x7f0800f9;
    public static int fancy_clock_1_3 = 0x7f0800fa;
    public static int fancy_clock_2 = 0x7f0800fb;
    public static int fancy_clock_3 = 0x7f0800fc;
    public static int fancy_clock_4 = 0x7f0800fd;
    public static int fancy_clock_5 = 0x7f0800fe;
    public static int fancy_clock_6 = 0x7f0800ff;
    public static int fancy_clock_7 = 0x7f080100;
    public static int fancy_clock_8 = 0x7f080101;
    public static int fancy_clock_9 = 0x7f080102;
    public static int fancy_clock_colon = 0x7f080103;
    /**
     * Identifiers are matched exactly, so callers must spell these fields as declared here. Any
     * other spelling fails to compile and does not silently fall back to another drawable.
     */
    public static int gamemode_dismiss_nomal = 0x7f080104;
    public static int gamemode_dismiss_press = 0x7f080105;
    public static int gamemode_snooze_nomal = 0x7f080106;
    public static int gamemode_snooze_press = 0x7f080107;
    public static int hour_bg = 0x7f080108;
    public static int ic_action_bar_delete = 0x7f080109;
    public static int ic_action_bar_delete_disable = 0x7f08010a;
    public static int ic_action_bar_select_all = 0x7f08010b;
    public static int ic_action_bar_selected_all = 0x7f08010c;
    public static int ic_action_delete_disable = 0x7f08010d;
    public static int ic_add = 0x7f08010e;
    public static int ic_add_active = 0x7f08010f;
    public static int ic_add_clock = 0x7f080110;
    public static int ic_add_digital = 0x7f080111;
    public static int ic_add_normal = 0x7f080112;
    public static int ic_add_select = 0x7f080113;
    public static int ic_add_white = 0x7f080114;
    public static int ic_alarm_dialog = 0x7f080115;
    /**
     * ic_alarm_dialog is 0x7f080115 and ic_back is 0x7f080118, which again shows that alphabetical
     * neighbours can be several values apart.
     */
    public static int ic_back = 0x7f080118;
    public static int ic_big_timer_end_line_white = 0x7f080119;
    public static int ic_big_timer_end_line_yellow = 0x7f08011a;
    public static int ic_big_timer_pause_timer = 0x7f08011b;
    public static int ic_big_timer_play = 0x7f08011c;
    public static int ic_big_timer_play_disable = 0x7f08011d;
    public static int ic_big_timer_progress_line = 0x7f08011e;
    /**
     * Most bottom icons come in pairs, a plain field and a _select field, such as ic_bottom_clock
     * at 0x7f080120 and ic_bottom_clock_select at 0x7f080121. ic_bottom_alarm at 0x7f08011f has no
     * _select field here, so code that builds pairs must not expect one for every icon.
     */
    public static int ic_bottom_alarm = 0x7f08011f;
    public static int ic_bottom_clock = 0x7f080120;
    public static int ic_bottom_clock_select = 0x7f080121;
    public static int ic_bottom_stopwatch = 0x7f080122;
    public static int ic_bottom_stopwatch_select = 0x7f080123;
    public static int ic_bottom_timer = 0x7f080124;
    public static int ic_bottom_timer_select = 0x7f080125;
    public static int ic_bottom_world = 0x7f080126;
    public static int ic_bottom_world_select = 0x7f080127;
    public static int ic_cancel_back_icon = 0x7f080128;
    public static int ic_cancel_big_timer = 0x7f080129;
    public static int ic_cancel_nor_black = 0x7f08012a;
    public static int ic_cancel_press_black = 0x7f08012b;
    public static int ic_cancel_skin_dark_normal = 0x7f08012c;
    public static int ic_cancel_skin_dark_pressed = 0x7f08012d;
    public static int ic_check = 0x7f08012e;
    public static int ic_clock_empty = 0x7f080131;
    public static int ic_close_black_24dp = 0x7f080132;
    public static int ic_delete = 0x7f080134;
    public static int ic_delete_choose_cities = 0x7f080135;
    public static int ic_delete_disable = 0x7f080136;
    public static int ic_delete_vector = 0x7f080137;
    public static int ic_delete_venus = 0x7f080138;
    public static int ic_done = 0x7f080139;
    public static int ic_done_alarm = 0x7f08013a;
    public static int ic_done_disable = 0x7f08013b;
    public static int ic_drag_mode = 0x7f08013c;
    public static int ic_edit = 0x7f08013d;
    public static int ic_edit_delete_disable = 0x7f08013e;
    public static int ic_egg = 0x7f08013f;
    public static int ic_egg_clitimer = 0x7f080140;
    /**
     * The hour set has four fields, ic_hour, ic_hour_day, ic_hour_night and the small hand pair,
     * each with its own ID. A day or night choice is a choice between fields, made by the caller.
     */
    public static int ic_hour = 0x7f080141;
    public static int ic_hour_day = 0x7f080142;
    public static int ic_hour_hand_small = 0x7f080143;
    public static int ic_hour_hand_small_night = 0x7f080144;
    /**
     * Indicator day and night variants sit next to each other, 0x7f080145 and 0x7f080146. The
     * minute indicators, 0x7f080164 and 0x7f080165, follow the same pattern under different
     * values, so the pattern holds in names but not in offsets.
     */
    public static int ic_hour_indicator = 0x7f080145;
    public static int ic_hour_indicator_night = 0x7f080146;
    public static int ic_hour_night = 0x7f080147;
    public static int ic_icon = 0x7f080148;
    public static int ic_icon_choose = 0x7f080149;
    public static int ic_icon_choosen = 0x7f08014a;
    public static int ic_info = 0x7f08014b;
    public static int ic_info_common = 0x7f08014c;
    public static int ic_launcher_alarm_back = 0x7f08014e;
    public static int ic_launcher_prcalarm_back = 0x7f08014f;
    /**
     * The _mono fields come right after their non-mono partners, for example hour front 0x7f080150
     * and mono 0x7f080151. They remain independent entries.
     */
    public static int ic_launcher_prcalarm_hour_front = 0x7f080150;
    public static int ic_launcher_prcalarm_hour_front_mono = 0x7f080151;
    public static int ic_launcher_prcalarm_minute_front = 0x7f080152;
    public static int ic_launcher_prcalarm_minute_front_mono = 0x7f080153;
    public static int ic_leading = 0x7f080154;
    public static int ic_leading_pressed = 0x7f080155;
    public static int ic_light = 0x7f080156;
    public static int ic_light_clitimer = 0x7f080157;
    public static int ic_line = 0x7f080158;
    public static int ic_lockscreen_pause_active = 0x7f080159;
    public static int ic_lockscreen_pause_normal = 0x7f08015a;
    public static int ic_menu_back_normal = 0x7f08015e;
    public static int ic_menu_back_pressed = 0x7f08015f;
    public static int ic_minute = 0x7f080160;
    public static int ic_minute_day = 0x7f080161;
    public static int ic_minute_hand_small = 0x7f080162;
    public static int ic_minute_hand_small_night = 0x7f080163;
    public static int ic_minute_indicator = 0x7f080164;
    public static int ic_minute_indicator_night = 0x7f080165;
    public static int ic_minute_night = 0x7f080166;
    public static int ic_more = 0x7f080167;
    public static int ic_myscreen_bottomsheet_btn_bg = 0x7f08016c;
    public static int ic_myscreen_clock = 0x7f08016d;
    public static int ic_myscreen_clock_bg = 0x7f08016e;
    public static int ic_myscreen_clock_icon = 0x7f08016f;
    public static int ic_myscreen_clock_menu = 0x7f080170;
    public static int ic_myscreen_clock_navigator = 0x7f080171;
    /**
     * The myscreen indicators come as day and night pairs for hour, minute and time, six IDs from
     * 0x7f080172 to 0x7f080177. Each is read by its own field.
     */
    public static int ic_myscreen_hour_indicator_day = 0x7f080172;
    public static int ic_myscreen_hour_indicator_night = 0x7f080173;
    public static int ic_myscreen_minute_indicator_day = 0x7f080174;
    public static int ic_myscreen_minute_indicator_night = 0x7f080175;
    public static int ic_myscreen_time_indicator_day = 0x7f080176;
    public static int ic_myscreen_time_indicator_night = 0x7f080177;
    public static int ic_nap = 0x7f080178;
    public static int ic_noodle = 0x7f080179;
    public static int ic_noodle_clitimer = 0x7f08017a;
    public static int ic_notification_small = 0x7f08017b;
    public static int ic_notifications = 0x7f08017c;
    public static int ic_order = 0x7f08017d;
    public static int ic_order_line = 0x7f08017e;
    /**
     * The pause and play sets each have several states, such as _active, _normal, _select and
     * _select_venus, plus ic_play_disable. The two sets don't match member for member: play has a
     * _disable field and pause does not. Code that pairs them must handle that case.
     */
    public static int ic_pause = 0x7f08017f;
    public static int ic_pause_active = 0x7f080180;
    public static int ic_pause_normal = 0x7f080181;
    public static int ic_pause_select = 0x7f080182;
    public static int ic_pause_select_venus = 0x7f080183;
    public static int ic_pause_timer = 0x7f080184;
    public static int ic_play = 0x7f080185;
    public static int ic_play_active = 0x7f080186;
    public static int ic_play_disable = 0x7f080187;
    public static int ic_play_normal = 0x7f080188;
    public static int ic_play_select = 0x7f080189;
    public static int ic_play_select_venus = 0x7f08018a;
    public static int ic_prev_clock = 0x7f08018b;
    public static int ic_prev_clock_small = 0x7f08018c;
    public static int ic_prev_clock_xlarge = 0x7f08018d;
    public static int ic_remove = 0x7f08018e;
    /**
     * ic_reset, ic_restart and their _disable and _select variants are five separate IDs from
     * 0x7f08018f to 0x7f080193. Only ic_restart has a _select field here.
     */
    public static int ic_reset = 0x7f08018f;
    public static int ic_reset_disable = 0x7f080190;
    public static int ic_restart = 0x7f080191;
    public static int ic_restart_disable = 0x7f080192;
    public static int ic_restart_select = 0x7f080193;
    public static int ic_round_add = 0x7f080194;
    public static int ic_search = 0x7f080195;
    /**
     * ic_search_skin_dark is 0x7f080197, two above ic_search at 0x7f080195. A dark variant is
     * therefore not always plain + 1.
     */
    public static int ic_search_skin_dark = 0x7f080197;
    public static int ic_self_timer = 0x7f080198;
    public static int ic_self_timer_venus = 0x7f080199;
    public static int ic_settings = 0x7f08019a;
    public static int ic_settings_select = 0x7f08019b;
    public static int ic_shape = 0x7f08019c;
    public static int ic_sleep = 0x7f08019d;
    public static int ic_sleep_clitimer = 0x7f08019e;
    public static int ic_snooze_in_venus = 0x7f08019f;
    public static int ic_sport = 0x7f0801a0;
    public static int ic_sport_clitimer = 0x7f0801a1;
    public static int ic_status_add = 0x7f0801a2;
    public static int ic_stop = 0x7f0801a3;
    /**
     * The stopwatch group runs from ic_stopwatch_end_line at 0x7f0801a4 to
     * ic_stopwatch_timer_select at 0x7f0801ab. It is eight IDs, each picked by name, including the
     * separate _cli and _disable variants of ic_stopwatch_timer.
     */
    public static int ic_stopwatch_end_line = 0x7f0801a4;
    public static int ic_stopwatch_progress_light = 0x7f0801a5;
    public static int ic_stopwatch_progress_line = 0x7f0801a6;
    public static int ic_stopwatch_restart = 0x7f0801a7;
    public static int ic_stopwatch_timer = 0x7f0801a8;
    public static int ic_stopwatch_timer_cli = 0x7f0801a9;
    public static int ic_stopwatch_timer_disable = 0x7f0801aa;
    public static int ic_stopwatch_timer_select = 0x7f0801ab;
    public static int ic_think = 0x7f0801ac;
    public static int ic_think_clitimer = 0x7f0801ad;
    public static int ic_time = 0x7f0801ae;
    public static int ic_time_background = 0x7f0801af;
    public static int ic_time_indicator = 0x7f0801b0;
    /**
     * The time indicators have day and night variants, each with and without _cli, and their
     * values interleave: day 0x1b1, day_cli 0x1b2, night 0x1b3, night_cli 0x1b4. A lookup by two
     * flags should map each combination to its field explicitly.
     */
    public static int ic_time_indicator_day = 0x7f0801b1;
    public static int ic_time_indicator_day_cli = 0x7f0801b2;
    public static int ic_time_indicator_night = 0x7f0801b3;
    public static int ic_time_indicator_night_cli = 0x7f0801b4;
    public static int ic_timer_alarm_dialog = 0x7f0801b5;
    public static int ic_timer_play_unenabled = 0x7f0801b6;
    public static int ic_times_up_reset = 0x7f0801b7;
    public static int ic_tune = 0x7f0801b8;
    public static int ic_vibration = 0x7f0801b9;
    public static int ic_world = 0x7f0801ba;
    public static int ic_world_select = 0x7f0801bb;
    public static int icon_alarm_notification = 0x7f0801bc;
    public static int icon_blizzard = 0x7f0801bd;
    public static int icon_call_ringtone = 0x7f0801be;
    /**
     * icon_clock_bg, icon_hour and icon_minute each come as twelve fields: a plain one plus eleven
     * suffixes from avengers to superhero. Within each set a suffix has the same offset from the
     * plain field; _blue is plain + 2 in all three (0x1c1, 0x1d6, 0x1e7). The sets start at 0x1bf,
     * 0x1d4 and 0x1e5, 0x15 and then 0x11 apart, so one set's value can't be turned into another's
     * by a fixed shift.
     */
    public static int icon_clock_bg = 0x7f0801bf;
    public static int icon_clock_bg_avengers = 0x7f0801c0;
    public static int icon_clock_bg_blue = 0x7f0801c1;
    public static int icon_clock_bg_chinesestyle = 0x7f0801c2;
    public static int icon_clock_bg_dew = 0x7f0801c3;
    public static int icon_clock_bg_flamearmor = 0x7f0801c4;
    public static int icon_clock_bg_golden = 0x7f0801c5;
    public static int icon_clock_bg_material = 0x7f0801c6;
    public static int icon_clock_bg_pink = 0x7f0801c7;
    public static int icon_clock_bg_redstorm = 0x7f0801c8;
    public static int icon_clock_bg_steellegion = 0x7f0801c9;
    public static int icon_clock_bg_superhero = 0x7f0801ca;
    /**
     * The icon_ fields from here on are single entries with no numbered series. Each is looked up
     * only through its own name.
     */
    public static int icon_cloudy = 0x7f0801cb;
    public static int icon_cold_rain = 0x7f0801cc;
    public static int icon_countdown_widget_stop = 0x7f0801cd;
    public static int icon_floating_dust = 0x7f0801ce;
    public static int icon_fog = 0x7f0801cf;
    public static int icon_hail = 0x7f0801d0;
    public static int icon_haze = 0x7f0801d1;
    public static int icon_heavyrain = 0x7f0801d2;
    public static int icon_heavysnow = 0x7f0801d3;
    public static int icon_hour = 0x7f0801d4;
    public static int icon_hour_avengers = 0x7f0801d5;
    public static int icon_hour_blue = 0x7f0801d6;
    public static int icon_hour_chinesestyle = 0x7f0801d7;
    public static int icon_hour_dew = 0x7f0801d8;
    public static int icon_hour_flamearmor = 0x7f0801d9;
    public static int icon_hour_golden = 0x7f0801da;
    public static int icon_hour_material = 0x7f0801db;
    public static int icon_hour_pink = 0x7f0801dc;
    public static int icon_hour_redstorm = 0x7f0801dd;
    public static int icon_hour_steellegion = 0x7f0801de;
    public static int icon_hour_superhero = 0x7f0801df;
    public static int icon_ice = 0x7f0801e0;
    public static int icon_indicator = 0x7f0801e1;
    public static int icon_lightsnow = 0x7f0801e2;
    public static int icon_local_music = 0x7f0801e3;
    public static int icon_local_recorder = 0x7f0801e4;
    public static int icon_minute = 0x7f0801e5;
    public static int icon_minute_avengers = 0x7f0801e6;
    public static int icon_minute_blue = 0x7f0801e7;
    public static int icon_minute_chinesestyle = 0x7f0801e8;
    public static int icon_minute_dew = 0x7f0801e9;
    public static int icon_minute_flamearmor = 0x7f0801ea;
    public static int icon_minute_golden = 0x7f0801eb;
    public static int icon_minute_material = 0x7f0801ec;
    public static int icon_minute_pink = 0x7f0801ed;
    public static int icon_minute_redstorm = 0x7f0801ee;
    public static int icon_minute_steellegion = 0x7f0801ef;
    public static int icon_minute_superhero = 0x7f0801f0;
    public static int icon_no_clock = 0x7f0801f1;
    /**
     * icon_nodata and icon_nodata_dark are consecutive, 0x7f0801f2 and 0x7f0801f3. The caller
     * decides which to pass.
     */
    public static int icon_nodata = 0x7f0801f2;
    public static int icon_nodata_dark = 0x7f0801f3;
    public static int icon_notification_stopwatch = 0x7f0801f4;
    public static int icon_notification_timer = 0x7f0801f5;
    public static int icon_overcast = 0x7f0801f6;
    public static int icon_rain = 0x7f0801f7;
    public static int icon_rainstorm = 0x7f0801f8;
    public static int icon_remindbtn = 0x7f0801f9;
    public static int icon_sandstorm = 0x7f0801fa;
    public static int icon_shower = 0x7f0801fb;
    public static int icon_sleet = 0x7f0801fc;
    public static int icon_small_lightsnow = 0x7f0801fd;
    public static int icon_small_shower = 0x7f0801fe;
    public static int icon_snow = 0x7f0801ff;
    public static int icon_status_alarm_add = 0x7f080200;
    /**
     * The stopwatch widget has pause, reset and start icons, three IDs from 0x7f080201 to
     * 0x7f080203. The timer widget has only a start icon here, icon_timer_widget_start at
     * 0x7f080206.
     */
    public static int icon_stopwatch_widget_pause = 0x7f080201;
    public static int icon_stopwatch_widget_reset = 0x7f080202;
    public static int icon_stopwatch_widget_start = 0x7f080203;
    public static int icon_sun = 0x7f080204;
    public static int icon_thunder = 0x7f080205;
    public static int icon_timer_widget_start = 0x7f080206;
    public static int icon_up = 0x7f080207;
    /**
     * icon_volume1 and icon_volume2 are two IDs, 0x7f080208 and 0x7f080209. Their suffixes are
     * part of the names and cannot be used as array indices unless a caller builds such an array.
     */
    public static int icon_volume1 = 0x7f080208;
    public static int icon_volume2 = 0x7f080209;
    public static int icon_yangsha = 0x7f08020a;
    public static int image_stopwatch_small = 0x7f08020b;
    public static int indicator_normal_bg = 0x7f08020c;
    public static int indicator_select_bg = 0x7f08020d;
    public static int input_bg = 0x7f08020e;
    public static int item_background = 0x7f08020f;
    public static int item_background_holo_dark = 0x7f080210;
    public static int item_background_holo_light = 0x7f080211;
    public static int item_card_background = 0x7f080212;
    public static int item_timer_shape = 0x7f080213;
    public static int item_timer_shape_select = 0x7f080214;
    public static int layer = 0x7f080215;
    public static int list_arrow = 0x7f080216;
    public static int list_edit_normal = 0x7f080217;
    public static int list_edit_press = 0x7f080218;
    public static int list_focused_holo = 0x7f080219;
    public static int list_longpressed_holo = 0x7f08021a;
    public static int list_pressed_holo_dark = 0x7f08021b;
    public static int list_pressed_holo_light = 0x7f08021c;
    /**
     * The list selector fields mix _zui, _holo_dark and _holo_light suffixes. Each combination is
     * its own entry, so switching between them is the caller's job.
     */
    public static int list_selector_background_focused_zui = 0x7f08021d;
    public static int list_selector_background_transition_holo_dark = 0x7f08021e;
    public static int list_selector_background_transition_holo_light = 0x7f08021f;
    public static int list_selector_background_zui = 0x7f080220;
    public static int list_selector_disabled_holo_dark = 0x7f080221;
    public static int list_selector_disabled_holo_light = 0x7f080222;
    public static int list_selector_zui = 0x7f080223;
    public static int logo_ic_stopwatch = 0x7f080224;
    public static int logo_ic_timer = 0x7f080225;
    public static int main_background = 0x7f080231;
    public static int min_bg = 0x7f08023c;
    public static int mode_edit_shape = 0x7f08023d;
    public static int myscreen_btn_selector_bg = 0x7f08026e;
    public static int needle_hour = 0x7f080274;
    public static int needle_minute = 0x7f080275;
    public static int needle_second = 0x7f080276;
    public static int no_music = 0x7f080277;
    public static int no_record = 0x7f080278;
    public static int notifacation_bg = 0x7f080279;
    /**
     * The notification button fields form three states times three positions (plain, _left and
     * _right), nine IDs from 0x7f080281 to 0x7f080289, grouped by state first. For example, the
     * normal state runs 0x287, 0x288, 0x289. The three notification_button_bg fields follow at
     * 0x28a to 0x28c.
     */
    public static int notification_btn_active = 0x7f080281;
    public static int notification_btn_active_left = 0x7f080282;
    public static int notification_btn_active_right = 0x7f080283;
    public static int notification_btn_disable = 0x7f080284;
    public static int notification_btn_disable_left = 0x7f080285;
    public static int notification_btn_disable_right = 0x7f080286;
    public static int notification_btn_normal = 0x7f080287;
    public static int notification_btn_normal_left = 0x7f080288;
    public static int notification_btn_normal_right = 0x7f080289;
    public static int notification_button_bg = 0x7f08028a;
    public static int notification_button_bg_left = 0x7f08028b;
    public static int notification_button_bg_right = 0x7f08028c;
    /**
     * num0 is 0x7f080292, but num2 is 0x7f080295, which is num0 + 3, not + 2, because num1f sits
     * between num1 and num2. From num2 to num9 the step is one, so num9 is 0x7f08029c. A digit
     * table should list the fields by name.
     */
    public static int num0 = 0x7f080292;
    public static int num1 = 0x7f080293;
    public static int num1f = 0x7f080294;
    public static int num2 = 0x7f080295;
    public static int num3 = 0x7f080296;
    public static int num4 = 0x7f080297;
    public static int num5 = 0x7f080298;
    public static int num6 = 0x7f080299;
    public static int num7 = 0x7f08029a;
    public static int num8 = 0x7f08029b;
    public static int num9 = 0x7f08029c;
    public static int order_cities_item_bg = 0x7f08029d;
    public static int order_cities_item_press_bg = 0x7f08029e;
    public static int picker_item_bg = 0x7f08029f;
    public static int plug_item_background = 0x7f0802a0;
    public static int plugin_event_more_bg = 0x7f0802a1;
    public static int prefs_arrow = 0x7f0802a3;
    /**
     * rain is 0x7f0802a4, and the numbered frames follow it. rain_0001 is 0x7f0802a5, so frame n
     * equals rain + n here; for example, rain_0010 is 0x2a4 + 10 = 0x2ae.
     */
    public static int rain = 0x7f0802a4;
    /**
     * There are thirty-one frames, rain_0001 to rain_0031, covering 0x7f0802a5 to 0x7f0802c3,
     * which is 0xc3 - 0xa5 = 30 steps and so 31 IDs. Frame numbers start at 1, not 0, so a
     * zero-based loop must add one to pick the field name.
     */
    public static int rain_0001 = 0x7f0802a5;
    public static int rain_0002 = 0x7f0802a6;
    public static int rain_0003 = 0x7f0802a7;
    public static int rain_0004 = 0x7f0802a8;
    public static int rain_0005 = 0x7f0802a9;
    public static int rain_0006 = 0x7f0802aa;
    public static int rain_0007 = 0x7f0802ab;
    public static int rain_0008 = 0x7f0802ac;
    public static int rain_0009 = 0x7f0802ad;
    public static int rain_0010 = 0x7f0802ae;
    public static int rain_0011 = 0x7f0802af;
    public static int rain_0012 = 0x7f0802b0;
    public static int rain_0013 = 0x7f0802b1;
    public static int rain_0014 = 0x7f0802b2;
    public static int rain_0015 = 0x7f0802b3;
    public static int rain_0016 = 0x7f0802b4;
    public static int rain_0017 = 0x7f0802b5;
    public static int rain_0018 = 0x7f0802b6;
    public static int rain_0019 = 0x7f0802b7;
    public static int rain_0020 = 0x7f0802b8;
    public static int rain_0021 = 0x7f0802b9;
    public static int rain_0022 = 0x7f0802ba;
    public static int rain_0023 = 0x7f0802bb;
    public static int rain_0024 = 0x7f0802bc;
    public static int rain_0025 = 0x7f0802bd;
    public static int rain_0026 = 0x7f0802be;
    public static int rain_0027 = 0x7f0802bf;
    public static int rain_0028 = 0x7f0802c0;
    public static int rain_0029 = 0x7f0802c1;
    public static int rain_0030 = 0x7f0802c2;
    public static int rain_0031 = 0x7f0802c3;
    public static int reset_normal = 0x7f0802c4;
    public static int reset_unfocus = 0x7f0802c5;
    public static int ripple_alarm_clock_list_bg = 0x7f0802c6;
    public static int ripple_settings_item = 0x7f0802c7;
    public static int screnn_dash_line = 0x7f0802c8;
    public static int search_clean_active = 0x7f0802c9;
    public static int search_clean_active_skin_dark = 0x7f0802ca;
    public static int search_clean_normal = 0x7f0802cb;
    public static int search_clean_normal_skin_dark = 0x7f0802cc;
    public static int search_icon_active = 0x7f0802cd;
    public static int search_icon_normal = 0x7f0802ce;
    public static int sec_bg = 0x7f0802cf;
    /**
     * The selector_ fields are single IDs like the others. This class stores no state mapping for
     * them, and any state-based behaviour comes from the drawable the ID refers to.
     */
    public static int selector_ab_grid = 0x7f0802d1;
    public static int selector_ab_list = 0x7f0802d2;
    public static int selector_action_bar_delete = 0x7f0802d3;
    public static int selector_actionbar_text_color = 0x7f0802d4;
    public static int selector_alert_close_bg = 0x7f0802d5;
    public static int selector_alert_snooze_bg = 0x7f0802d6;
    public static int selector_bottom_bg = 0x7f0802d7;
    public static int selector_cancel = 0x7f0802d8;
    public static int selector_cancel_skin_dark = 0x7f0802d9;
    public static int selector_clock_list_edit_move = 0x7f0802da;
    public static int selector_delete = 0x7f0802db;
    public static int selector_gamemode_dismiss = 0x7f0802dc;
    public static int selector_gamemode_snooze = 0x7f0802dd;
    public static int selector_ic_add_alarm = 0x7f0802de;
    public static int selector_ic_add_clock = 0x7f0802df;
    public static int selector_ic_lockscreen_pause = 0x7f0802e0;
    /**
     * This name is used exactly as declared, next to selector_ic_pause. Searching for a play
     * selector by a different spelling will not find this field.
     */
    public static int selector_ic_paly = 0x7f0802e1;
    public static int selector_ic_pause = 0x7f0802e2;
    public static int selector_ic_stopwatch_pause = 0x7f0802e3;
    public static int selector_ic_stopwatch_play = 0x7f0802e4;
    public static int selector_ic_timer_pause = 0x7f0802e5;
    public static int selector_ic_timer_play = 0x7f0802e6;
    public static int selector_ic_world = 0x7f0802e7;
    public static int selector_list_edit = 0x7f0802e8;
    public static int selector_listviewx_delete_bg = 0x7f0802e9;
    public static int selector_notification_text = 0x7f0802ea;
    public static int selector_oval = 0x7f0802eb;
    public static int selector_oval_icon = 0x7f0802ec;
    public static int selector_select = 0x7f0802ed;
    public static int selector_stop_watch_oval = 0x7f0802ee;
    public static int setting_seekbar = 0x7f0802ef;
    /**
     * The shape_ fields from shape_alarm_bottom_bg at 0x7f0802f0 to shape_times_up_stop_btn at
     * 0x7f080317 are forty contiguous IDs in the shown values. They are still separate entries,
     * referred to one by one.
     */
    public static int shape_alarm_bottom_bg = 0x7f0802f0;
    public static int shape_alarm_bottom_left = 0x7f0802f1;
    public static int shape_alarm_bottom_right = 0x7f0802f2;
    public static int shape_alarm_clock_list_bg = 0x7f0802f3;
    public static int shape_alarm_clock_list_highlight_bg = 0x7f0802f4;
    public static int shape_alarm_clock_list_top_bg = 0x7f0802f5;
    public static int shape_bg_local_time = 0x7f0802f6;
    public static int shape_bg_pre_letter = 0x7f0802f7;
    public static int shape_bg_pre_letter_skin_dark = 0x7f0802f8;
    public static int shape_bottom_bg = 0x7f0802f9;
    public static int shape_bottom_bg_selecet = 0x7f0802fa;
    public static int shape_bottom_small_bg = 0x7f0802fb;
    public static int shape_color_edt_cursor = 0x7f0802fc;
    public static int shape_corner = 0x7f0802fd;
    public static int shape_dashed_line = 0x7f0802fe;
    public static int shape_edit_text_background = 0x7f0802ff;
    public static int shape_gamemode_drawable_bg = 0x7f080300;
    public static int shape_list_search_bg = 0x7f080301;
    public static int shape_list_search_bg_skin_dark = 0x7f080302;
    public static int shape_notification_bg = 0x7f080303;
    public static int shape_oval = 0x7f080304;
    public static int shape_oval_delete = 0x7f080305;
    /**
     * shape_oval_full_bg and shape_oval_full_bg1 are 0x7f080306 and 0x7f080307. The trailing 1 is
     * just part of the name.
     */
    public static int shape_oval_full_bg = 0x7f080306;
    public static int shape_oval_full_bg1 = 0x7f080307;
    public static int shape_oval_icon = 0x7f080308;
    public static int shape_oval_icon_disable = 0x7f080309;
    public static int shape_oval_icon_select = 0x7f08030a;
    public static int shape_oval_select = 0x7f08030b;
    public static int shape_oval_select_disable = 0x7f08030c;
    public static int shape_oval_widget_stop_watch = 0x7f08030d;
    public static int shape_rectangle = 0x7f08030e;
    public static int shape_rectangle_press = 0x7f08030f;
    public static int shape_search_edittext_cursor = 0x7f080310;
    public static int shape_stop_bg = 0x7f080311;
    public static int shape_stop_watch_disable = 0x7f080312;
    public static int shape_stop_watch_left_right_bg = 0x7f080313;
    public static int shape_stop_watch_oval = 0x7f080314;
    public static int shape_stop_watch_widget_bg = 0x7f080315;
    public static int shape_times_up_btn_a3_600 = 0x7f080316;
    public static int shape_times_up_stop_btn = 0x7f080317;
    public static int slide_icon_active = 0x7f080318;
    public static int small_ic_delete = 0x7f080319;
    public static int small_mode_item_bg = 0x7f08031a;
    public static int stat_notify_timer = 0x7f08031b;
    public static int stop_watch_button_pro = 0x7f08031c;
    public static int stop_watch_middle_button = 0x7f08031d;
    public static int stop_watch_middle_button_juno = 0x7f08031e;
    public static int stop_watch_middle_button_land = 0x7f08031f;
    public static int stop_watch_middle_button_small = 0x7f080320;
    public static int stopwatch_list_footer_mask = 0x7f080321;
    /**
     * The suffixes here are not positions. stopwatch_panel_bg_1 is 0x7f080322 and
     * stopwatch_panel_bg_5 is 0x7f080328, six apart where the suffixes differ by four, because
     * each of _1, _3 and _4 has a _180 partner right after it. _5 has no _180 partner in this
     * class.
     */
    public static int stopwatch_panel_bg_1 = 0x7f080322;
    public static int stopwatch_panel_bg_1_180 = 0x7f080323;
    public static int stopwatch_panel_bg_3 = 0x7f080324;
    public static int stopwatch_panel_bg_3_180 = 0x7f080325;
    public static int stopwatch_panel_bg_4 = 0x7f080326;
    public static int stopwatch_panel_bg_4_180 = 0x7f080327;
    public static int stopwatch_panel_bg_5 = 0x7f080328;
    /**
     * The custom switch fields are three thumb states and three track states (disable, off, on),
     * six IDs from 0x7f080329 to 0x7f08032e. A thumb ID is never a track ID, so both must be set
     * separately.
     */
    public static int switch_custom_thumb_disable = 0x7f080329;
    public static int switch_custom_thumb_off = 0x7f08032a;
    public static int switch_custom_thumb_on = 0x7f08032b;
    public static int switch_custom_track_disable = 0x7f08032c;
    public static int switch_custom_track_off = 0x7f08032d;
    public static int switch_custom_track_on = 0x7f08032e;
    /**
     * Each tab comes as a triple of _active, _drawable and _normal, for alarm, clock, stopwatch
     * and timer. That is twelve IDs from 0x7f08032f to 0x7f08033a, in that order within each
     * triple, so a tab's _drawable field is its _active field + 1 here.
     */
    public static int tab_alarm_active = 0x7f08032f;
    public static int tab_alarm_drawable = 0x7f080330;
    public static int tab_alarm_normal = 0x7f080331;
    public static int tab_clock_active = 0x7f080332;
    public static int tab_clock_drawable = 0x7f080333;
    public static int tab_clock_normal = 0x7f080334;
    public static int tab_stopwatch_active = 0x7f080335;
    public static int tab_stopwatch_drawable = 0x7f080336;
    public static int tab_stopwatch_normal = 0x7f080337;
    public static int tab_timer_active = 0x7f080338;
    public static int tab_timer_drawable = 0x7f080339;
    public static int tab_timer_normal = 0x7f08033a;
    public static int text_button_background = 0x7f08033c;
    public static int thumb_selector = 0x7f08033d;
    /**
     * The cancel and play button backgrounds carry _juno and _venus suffixes, and only the cancel
     * set has a _venus_notif field. Code choosing by suffix has to deal with the missing
     * counterpart.
     */
    public static int timer_btn_cancel_bg_juno = 0x7f08033e;
    public static int timer_btn_cancel_bg_venus = 0x7f08033f;
    public static int timer_btn_cancel_bg_venus_notif = 0x7f080340;
    public static int timer_counting_bg = 0x7f080341;
    public static int timer_dialog_btn_bg = 0x7f080342;
    public static int timer_fragment_close_btn = 0x7f080343;
    public static int timer_fragment_common_small_btn_bg = 0x7f080344;
    public static int timer_fragment_play_btn = 0x7f080345;
    public static int timer_fragment_play_btn_disable = 0x7f080346;
    public static int timer_fragment_play_stop_btn = 0x7f080347;
    public static int timer_history_button_bg = 0x7f080348;
    public static int timer_item_circle = 0x7f080349;
    public static int timer_picker_round_view = 0x7f08034a;
    public static int timer_play_btn_bg_juno = 0x7f08034b;
    public static int timer_play_btn_bg_venus = 0x7f08034c;
    public static int timer_remind_icon = 0x7f08034d;
    public static int timer_ring_drawable = 0x7f08034e;
    /**
     * The ring and vibrate icons each come in normal, pressed and split or muti forms, alongside
     * the _drawable and _muti_drawable fields. All are distinct entries from 0x7f08034e to
     * 0x7f080359.
     */
    public static int timer_ring_icon_normal = 0x7f08034f;
    public static int timer_ring_icon_pressed = 0x7f080350;
    public static int timer_ring_icon_split_normal = 0x7f080351;
    public static int timer_ring_muti_drawable = 0x7f080352;
    public static int timer_shape_bg = 0x7f080353;
    public static int timer_timesup_background = 0x7f080354;
    public static int timer_vibrate_drawable = 0x7f080355;
    public static int timer_vibrate_icon_muti_normal = 0x7f080356;
    public static int timer_vibrate_icon_normal = 0x7f080357;
    public static int timer_vibrate_icon_pressed = 0x7f080358;
    public static int timer_vibrate_muti_drawable = 0x7f080359;
    public static int titlebar_back = 0x7f08035a;
    public static int titlebar_back_active = 0x7f08035b;
    public static int top_actionbar_back_drawable = 0x7f08035e;
    public static int top_empty = 0x7f08035f;
    /**
     * The top grid, list and setting icons are _active and _normal pairs, with values 0x360 to
     * 0x365 in the order grid, list, setting. _normal is _active + 1 in each pair here.
     */
    public static int top_grid_active = 0x7f080360;
    public static int top_grid_normal = 0x7f080361;
    public static int top_list_active = 0x7f080362;
    public static int top_list_normal = 0x7f080363;
    public static int top_setting_active = 0x7f080364;
    public static int top_setting_normal = 0x7f080365;
    public static int top_titlebar_line = 0x7f080366;
    public static int track_selector = 0x7f080367;
    public static int unchoose_hour_bg = 0x7f080368;
    public static int unchoose_min_bg = 0x7f080369;
    public static int unchoose_sec_bg = 0x7f08036a;
    /**
     * The widget_ fields from 0x7f08036b to 0x7f080374 are the IDs with the widget prefix in this
     * class. widget_item_timer_shape and its _select partner mirror item_timer_shape at 0x7f080213
     * and 0x7f080214 but hold different values.
     */
    public static int widget_custom_timer_shape = 0x7f08036b;
    public static int widget_ic_close = 0x7f08036c;
    public static int widget_ic_pause = 0x7f08036d;
    public static int widget_ic_play = 0x7f08036e;
    public static int widget_ic_restart_disable = 0x7f08036f;
    public static int widget_item_timer_shape = 0x7f080370;
    public static int widget_item_timer_shape_select = 0x7f080371;
    public static int widget_shape_timer_oval_bg = 0x7f080372;
    public static int widget_shape_timer_rectangle_bg = 0x7f080373;
    public static int widget_stop_watch_middle_button = 0x7f080374;
    public static int world_activity_selector = 0x7f080375;
    public static int world_clock_close = 0x7f080376;
    public static int world_clock_cornor_drawable = 0x7f080377;
    public static int world_clock_plugin_bg = 0x7f080378;
    public static int world_clock_spinner_background = 0x7f080379;
    /**
     * world_local_line has the largest value in the class, 0x7f08037a. The entry part of every
     * field here stays below 0x037b, well within the 16 bits the layout gives to entries.
     */
    public static int world_local_line = 0x7f08037a;

    /**
     * Private so that no instance can be made, which leaves the static fields as the only members
     * anyone uses. Nothing calls this constructor within the class.
     */
    private R$drawable() {}
}
