/*
 * Maps each layout name to an int resource id that Android APIs such as Activity.setContentView
 * and LayoutInflater.inflate accept to find a layout resource. Callers read a field by name and
 * hand the number to those APIs, and the class runs no logic and keeps no other state. A private
 * constructor blocks instances, so the fields are reached only statically. Because none of the
 * fields is final, callers read each value at run time instead of having it folded in at compile
 * time.
 */
package com.motorola.cn.deskclock;

/**
 * Final and holding only static members, so it cannot be subclassed and code reaches every layout
 * as R$layout.name.
 */
public final class R$layout {
    /**
     * Lacking final, these fields are not compile-time constants, so they cannot be switch case
     * labels or annotation values, and an assignment to one changes what every later reader sees.
     */
    public static int actionbar_custom_normal = 2131492892;
    /**
     * Values rise strictly in the order the fields are listed; active_icon at 2131492893 is one
     * above actionbar_custom_normal at 2131492892.
     */
    public static int active_icon = 2131492893;
    /**
     * activity_city_chose (2131492894) and activity_city_chose_in_external_screen (2131492895) are
     * separate resources, so code choosing between them must read the field it wants rather than
     * add one to the other.
     */
    public static int activity_city_chose = 2131492894;
    public static int activity_city_chose_in_external_screen = 2131492895;
    public static int activity_city_order = 2131492896;
    public static int activity_city_order_in_external_screen = 2131492897;
    public static int activity_clock_bottom_sheet = 2131492898;
    public static int activity_clock_view = 2131492899;
    public static int activity_desk_clock = 2131492900;
    public static int activity_external_cities_edit = 2131492901;
    public static int activity_external_lock_screen = 2131492902;
    public static int activity_external_lock_screen_maven = 2131492903;
    public static int activity_external_mode_edit = 2131492904;
    /**
     * activity_lock_screen and activity_lock_screen_in_multi_window differ by one (2131492905 and
     * 2131492906) only because they are listed next to each other, and no caller should rely on
     * that step.
     */
    public static int activity_lock_screen = 2131492905;
    public static int activity_lock_screen_in_multi_window = 2131492906;
    public static int activity_mode_edit = 2131492907;
    public static int activity_mode_edit_cli = 2131492908;
    public static int activity_privacy_policy = 2131492909;
    public static int activity_widget = 2131492910;
    public static int alarm_alert_layout_dialog = 2131492911;
    public static int alarm_dialog_item = 2131492912;
    public static int alarm_edit_layout = 2131492913;
    public static int alarm_edit_layout_in_cli = 2131492914;
    public static int alarm_missed_notif_layout = 2131492915;
    public static int alarm_notif_layout = 2131492916;
    public static int alarm_ring_choose_activity = 2131492917;
    public static int alarm_ring_choose_activity_cli = 2131492918;
    public static int alarm_ring_choose_item_divider = 2131492919;
    public static int alarm_ring_choose_item_ringtone = 2131492920;
    public static int alarm_ring_choose_item_type = 2131492921;
    public static int alarm_ring_choose_media_item = 2131492922;
    public static int alarm_stop_watch = 2131492923;
    public static int alarm_timer_big = 2131492924;
    public static int alarm_timer_cli_venus = 2131492925;
    public static int bottom_bar_item = 2131492926;
    public static int bottom_bar_item_horizontal = 2131492927;
    public static int bottom_clock_group_corner = 2131492928;
    public static int bottom_clock_group_time = 2131492929;
    public static int bottom_clock_group_title = 2131492930;
    public static int bottom_toolbar_menu_popup = 2131492931;
    public static int card_layout_clock_view = 2131492932;
    public static int city_list_item = 2131492933;
    public static int clock_card_add = 2131492934;
    public static int clock_card_four = 2131492935;
    public static int clock_card_four_item = 2131492936;
    public static int clock_card_header = 2131492937;
    public static int clock_card_other = 2131492938;
    public static int clock_card_other_item = 2131492939;
    public static int clock_card_view = 2131492940;
    /**
     * The five clock_fragment fields run from 2131492941 to 2131492945, and each names its own
     * layout, so selecting a variant means selecting a field.
     */
    public static int clock_fragment = 2131492941;
    public static int clock_fragment_cli = 2131492942;
    public static int clock_fragment_cli_maven = 2131492943;
    public static int clock_fragment_container = 2131492944;
    public static int clock_fragment_in_multi_window = 2131492945;
    public static int clock_grid_layout = 2131492946;
    public static int clock_list_layout = 2131492947;
    public static int confirm_dialog_layout = 2131492948;
    /**
     * Steps between neighbors are not always one: confirm_dialog_layout is 2131492948 and
     * custom_actionbar is 2131492953, a gap of five, so no id may be computed from another by
     * offset.
     */
    public static int custom_actionbar = 2131492953;
    public static int custom_cli_actionbar = 2131492954;
    public static int datedialog = 2131492956;
    public static int datedialog_cli = 2131492957;
    /**
     * Another jump: datedialog_cli is 2131492957 and dialog_alarm_edit_remind_later is 2131492973,
     * sixteen higher.
     */
    public static int dialog_alarm_edit_remind_later = 2131492973;
    public static int dialog_cities_delete_confirm = 2131492974;
    public static int dialog_loop_current_day_select = 2131492975;
    public static int dialog_loop_cycle = 2131492976;
    public static int dialog_single_day_off = 2131492977;
    public static int dialog_single_weekend_day_off = 2131492978;
    public static int edit_bar_layout = 2131492979;
    public static int edit_mode_dialog = 2131492980;
    public static int fancy_clock = 2131492982;
    /**
     * The seven fragment_alarm_clock fields span 2131492983 to 2131492989, and code that picks a
     * variant at run time has to name the chosen field explicitly.
     */
    public static int fragment_alarm_clock = 2131492983;
    public static int fragment_alarm_clock_cli = 2131492984;
    public static int fragment_alarm_clock_cli_maven = 2131492985;
    public static int fragment_alarm_clock_container = 2131492986;
    public static int fragment_alarm_clock_in_multi_window = 2131492987;
    public static int fragment_alarm_clock_split = 2131492988;
    public static int fragment_alarm_clock_v2 = 2131492989;
    /**
     * Both spellings occur in field names, fragment_stop_watch (2131492990) and
     * fragment_stopwatch_container (2131492994), so each must be written exactly as declared.
     */
    public static int fragment_stop_watch = 2131492990;
    public static int fragment_stop_watch_cli = 2131492991;
    public static int fragment_stop_watch_cli_maven = 2131492992;
    public static int fragment_stop_watch_split = 2131492993;
    public static int fragment_stopwatch_container = 2131492994;
    public static int fragment_timer_v2 = 2131492995;
    public static int fragment_world_clock_v2 = 2131492996;
    public static int game_mode_alarm_view = 2131492997;
    public static int icon_up_imageview_layout = 2131492998;
    /**
     * item_indicator_view is 2131493000, two above icon_up_imageview_layout at 2131492998.
     */
    public static int item_indicator_view = 2131493000;
    public static int item_lap_view = 2131493001;
    public static int item_mode_edit = 2131493002;
    public static int item_timer = 2131493003;
    public static int lap_view = 2131493004;
    public static int lap_view_cli = 2131493005;
    public static int lap_view_cli_maven = 2131493006;
    /**
     * The field name contains two underscores after layout, and references must keep both to
     * compile.
     */
    public static int layout__timer_notification = 2131493007;
    public static int layout_alarm_clock_cli_view = 2131493008;
    public static int layout_alarm_clock_cli_view_full_function = 2131493009;
    public static int layout_alarm_clock_cli_view_maven = 2131493010;
    public static int layout_alarm_clock_normal_view = 2131493011;
    public static int layout_alarm_clock_small_view = 2131493012;
    public static int layout_alarm_edit_repeat = 2131493013;
    public static int layout_alarm_list_item = 2131493014;
    public static int layout_alarm_rings_notify = 2131493015;
    /**
     * layout_big_timer_timesup_full_screen_cli (2131493016) and
     * layout_cli_big_timer_timesup_full_screen (2131493025) use similar words in different order
     * but are distinct ids, so they are easy to confuse.
     */
    public static int layout_big_timer_timesup_full_screen_cli = 2131493016;
    public static int layout_cli_big_timer_normal_view = 2131493017;
    public static int layout_cli_big_timer_notification = 2131493018;
    public static int layout_cli_big_timer_notification_pop = 2131493019;
    public static int layout_cli_big_timer_panel = 2131493020;
    public static int layout_cli_big_timer_panel_view = 2131493021;
    public static int layout_cli_big_timer_picker = 2131493022;
    public static int layout_cli_big_timer_running_notif = 2131493023;
    public static int layout_cli_big_timer_running_notif_ext = 2131493024;
    public static int layout_cli_big_timer_timesup_full_screen = 2131493025;
    public static int layout_cli_big_timer_view = 2131493026;
    public static int layout_cli_stop_watch_panel = 2131493027;
    public static int layout_cli_stopwatch_normal_view = 2131493028;
    public static int layout_cli_stopwatch_notif = 2131493029;
    public static int layout_cli_timer_footer_venus = 2131493030;
    public static int layout_cli_timer_span_view = 2131493031;
    public static int layout_clock_cli_view = 2131493032;
    public static int layout_clock_cli_view_maven = 2131493033;
    public static int layout_clock_myscreen_view = 2131493034;
    public static int layout_clock_view = 2131493035;
    public static int layout_countdown_dialog_picker = 2131493036;
    public static int layout_external_page_picker = 2131493037;
    public static int layout_header_shift_system = 2131493038;
    public static int layout_incoming_alarm_notify = 2131493039;
    public static int layout_incoming_alarm_notify_big = 2131493040;
    public static int layout_item_shift_system = 2131493041;
    public static int layout_item_timer_cli = 2131493042;
    public static int layout_item_timer_cli_big = 2131493043;
    public static int layout_item_timer_cli_big_maven = 2131493044;
    public static int layout_item_world_clock_cli_view = 2131493045;
    public static int layout_local_time = 2131493046;
    public static int layout_lock_screen_in_venus = 2131493047;
    public static int layout_moto_edit_text = 2131493048;
    public static int layout_moto_edit_text_external = 2131493049;
    public static int layout_notification = 2131493050;
    public static int layout_number_picker_selector = 2131493051;
    public static int layout_ring_choose_header = 2131493052;
    public static int layout_ring_choose_header_cli = 2131493053;
    public static int layout_shift_system = 2131493054;
    public static int layout_shift_system_time_edit = 2131493055;
    public static int layout_stop_watch_panel = 2131493056;
    public static int layout_stop_watch_panel_small = 2131493057;
    public static int layout_stopwatch_cli_view = 2131493058;
    public static int layout_stopwatch_cli_view_land_maven = 2131493059;
    public static int layout_stopwatch_cli_view_maven = 2131493060;
    public static int layout_stopwatch_normal_view = 2131493061;
    public static int layout_stopwatch_small_view = 2131493062;
    public static int layout_text_time = 2131493063;
    public static int layout_timer_cli_view = 2131493064;
    public static int layout_timer_cli_view_full_function = 2131493065;
    public static int layout_timer_cli_view_maven = 2131493066;
    public static int layout_timer_mode = 2131493067;
    public static int layout_timer_mode_cli_footer = 2131493068;
    public static int layout_timer_mode_cli_footer_maven = 2131493069;
    public static int layout_timer_mode_view_pager = 2131493070;
    public static int layout_timer_normal_view = 2131493071;
    public static int layout_timer_panel = 2131493072;
    public static int layout_timer_panel_view = 2131493073;
    public static int layout_timer_panel_view_in_multi_window = 2131493074;
    public static int layout_timer_picker = 2131493075;
    public static int layout_timer_picker_in_multi_window = 2131493076;
    public static int layout_timer_picker_widget_config = 2131493077;
    public static int layout_timer_small_view = 2131493078;
    public static int layout_timer_view = 2131493079;
    public static int layout_timer_view_in_multi_window = 2131493080;
    public static int layout_world_clock_cli_view = 2131493081;
    public static int layout_world_clock_cli_view_full_function = 2131493082;
    public static int layout_world_clock_cli_view_maven = 2131493083;
    public static int layout_world_clock_header_item_view = 2131493084;
    public static int layout_world_clock_normal_view = 2131493085;
    public static int layout_world_clock_small_view = 2131493086;
    public static int list_search_layout = 2131493087;
    public static int loading_empty_view = 2131493088;
    /**
     * memo_dialog at 2131493108 sits twenty above loading_empty_view at 2131493088.
     */
    public static int memo_dialog = 2131493108;
    public static int mode_fragment = 2131493109;
    /**
     * not_permission_text jumps to 2131493163, fifty-four above mode_fragment at 2131493109.
     */
    public static int not_permission_text = 2131493163;
    public static int number_picker_with_selector_wheel = 2131493179;
    public static int pinner_header_list_item = 2131493183;
    public static int poweroff_alarm_prompt_layout = 2131493184;
    public static int prefs_widget_layout = 2131493201;
    public static int remind_bottom_view_anim = 2131493203;
    public static int screen_clock_view_clock = 2131493204;
    public static int screen_clock_view_digital = 2131493205;
    public static int screen_icon = 2131493206;
    /**
     * This settings id (2131493210) is unrelated to R$xml.settings (2132082689), because the same
     * name in different resource classes gives different values.
     */
    public static int settings = 2131493210;
    public static int settings_cli = 2131493211;
    public static int small_clock_card_add = 2131493212;
    public static int small_clock_card_both = 2131493213;
    public static int small_clock_card_other = 2131493214;
    public static int small_clock_card_third = 2131493215;
    public static int small_clock_card_view = 2131493216;
    public static int small_mode_item = 2131493217;
    public static int spinner_normal = 2131493218;
    public static int spinner_show = 2131493219;
    public static int stop_watch_fragment_1 = 2131493220;
    public static int stopwatch_notif_layout = 2131493221;
    public static int tab_alarm_clock_item = 2131493223;
    public static int tab_alarm_clock_item_cli = 2131493224;
    public static int temp_clock_world = 2131493225;
    public static int time_picker_layout = 2131493226;
    public static int timer_dialog_set_time_span = 2131493227;
    public static int timer_fragment = 2131493228;
    public static int timer_fragment_container = 2131493229;
    public static int timer_fragment_in_multi_window = 2131493230;
    public static int timer_fragment_maven = 2131493231;
    public static int timer_history_item = 2131493232;
    public static int timer_running_notif = 2131493233;
    public static int timer_running_notif_big = 2131493234;
    public static int timer_times_miss_notif = 2131493235;
    public static int timer_times_up_notif = 2131493236;
    public static int timer_timesup_external_full_screen = 2131493237;
    public static int timer_timesup_external_full_screen_maven = 2131493238;
    /**
     * The three timer_timesup_full_screen fields run from 2131493239 to 2131493241, and the two
     * external variants before them are 2131493237 and 2131493238.
     */
    public static int timer_timesup_full_screen = 2131493239;
    public static int timer_timesup_full_screen_clitimer = 2131493240;
    public static int timer_timesup_full_screen_in_multi_window = 2131493241;
    public static int widget_item_timer = 2131493242;
    /**
     * widget_stop_watch and widget_stop_watch_new are separate layouts, 2131493243 and 2131493244.
     */
    public static int widget_stop_watch = 2131493243;
    public static int widget_stop_watch_new = 2131493244;
    public static int widget_timer = 2131493245;
    public static int widget_timer_new = 2131493246;
    public static int world_clock_item = 2131493247;
    public static int world_clock_item_cli = 2131493248;
    public static int world_clock_item_cli_maven = 2131493249;
    public static int world_clock_item_header = 2131493250;
    public static int world_clock_item_top = 2131493251;
    public static int world_clock_item_top_in_multi_window = 2131493252;
    public static int world_clock_orider_item = 2131493253;
    public static int world_clock_title_bar = 2131493254;
    public static int x_large_clock_card_add = 2131493255;
    public static int x_large_clock_card_both = 2131493256;
    public static int x_large_clock_card_both_item = 2131493257;
    public static int x_large_clock_card_header = 2131493258;
    public static int x_large_clock_card_other = 2131493259;
    public static int x_large_clock_card_other_item = 2131493260;
    public static int x_large_clock_card_view = 2131493261;
    /**
     * This is the highest value in the class, 2131493262, since values rise through the listing.
     */
    public static int zuikit_recycle_view_item_container = 2131493262;

    /**
     * Private, so new R$layout() fails to compile outside this class, and with no other
     * constructor no instance is ever made.
     */
    private R$layout() {
    }
}
