/*
 * Declares a table of named integer identifiers. Each one is a public static int set once, when
 * the class is initialized, to a hexadecimal literal, and the class has no behaviour beyond a
 * private constructor. Other code reads the fields by name, so the class holds shared state but
 * needs no particular call order. Every literal here has the same upper half, 0x7f09, so only the
 * low 16 bits tell two identifiers apart. Declaration order does not follow numeric order, and
 * runs of consecutive values are split across distant parts of the class, so neighbouring lines do
 * not show which numbers are already taken.
 */
package com.motorola.cn.deskclock;

/**
 * Declared final and given a private constructor, so it can be neither subclassed nor instantiated
 * and is used only through its static fields. The fields are not final, so none of them is a
 * compile-time constant. A switch statement cannot use them as case labels, and each reference
 * reads the field at run time instead of having the number inlined. Any code that can see a field
 * may also assign it, and every later reader would then see the new value.
 */
public final class R$id {

	/**
	 * Values below this one (accordion 0x7f090030, action_bar 0x7f090035, action_bar_layout
	 * 0x7f090039, actionbar_title 0x7f090048) are not declared here but in the block that starts
	 * with accordion near the end of the class.
	 */
	public static int add_disable_add = 0x7f09004c;
	public static int add_one_minute_tv = 0x7f09004d;
	public static int addcity_layout = 0x7f09004e;
	public static int alarm_add_btn_container = 0x7f09004f;
	public static int alarm_am_pm = 0x7f090050;
	public static int alarm_clock_cli_view = 0x7f090051;
	public static int alarm_clock_normal_view = 0x7f090052;
	public static int alarm_clock_small_view = 0x7f090053;
	public static int alarm_edit_remark_layout = 0x7f090054;
	public static int alarm_edit_repeat_layout = 0x7f090055;
	public static int alarm_edit_rington_layout = 0x7f090056;
	public static int alarm_edit_sleep_mode = 0x7f090057;
	public static int alarm_edit_sleep_mode_layout = 0x7f090058;
	public static int alarm_empty_view = 0x7f090059;
	/**
	 * The value jumps from 0x7f090059 on the line above to 0x7f09005f. The numbers in between,
	 * 0x7f09005a to 0x7f09005e, are held by alarm_item, alarm_list, alarm_list_over,
	 * alarm_list_over_scroll_layout and alarm_locale_tv, all declared much further down. A number
	 * that looks free here may already be in use.
	 */
	public static int alarm_navi = 0x7f09005f;
	public static int alarm_notif_content = 0x7f090060;
	public static int alarm_notif_layout = 0x7f090061;
	public static int alarm_notif_title = 0x7f090062;

	public static int alarm_picker_layout = 0x7f090063;
	public static int alarm_reminder_tv = 0x7f090064;
	public static int alarm_repeat_type_tv = 0x7f090065;
	/**
	 * The 0x7f090066 that falls between alarm_repeat_type_tv (0x7f090065) and this field
	 * (0x7f090067) belongs to alarm_ring_choose_activity_lv, which is declared in the trailing
	 * block.
	 */
	public static int alarm_ring_choose_empty_tv = 0x7f090067;
	public static int alarm_ring_choose_empty_view = 0x7f090068;
	public static int alarm_ring_choose_item_ringtone_radio_btn = 0x7f090069;
	public static int alarm_ring_choose_item_ringtone_title = 0x7f09006a;
	public static int alarm_ring_choose_item_type_icon = 0x7f09006b;
	public static int alarm_ring_choose_item_type_title = 0x7f09006c;
	public static int alarm_ring_choose_media_item_icon = 0x7f09006d;
	public static int alarm_ring_choose_media_item_info = 0x7f09006e;
	public static int alarm_ring_choose_media_item_radio_btn = 0x7f09006f;
	public static int alarm_ring_choose_media_item_title = 0x7f090070;
	public static int alarm_rv = 0x7f090071;
	public static int alarm_status_add_view = 0x7f090072;
	public static int alarm_switch = 0x7f090073;
	public static int alarm_tab = 0x7f090074;
	public static int alarm_time = 0x7f090075;
	public static int am_pm_cn_tv = 0x7f09007b;
	public static int am_pm_en_tv = 0x7f09007c;
	public static int app_bar_layout = 0x7f090081;
	/**
	 * Between app_bar_layout (0x7f090081) and city_address (0x7f0900d6) lies a wide range of
	 * numbers. Those declared in this class sit in the trailing block: ascending at 0x7f090085,
	 * back at 0x7f09008c, the big_timer, bottom, btn and card runs, and cities_delete_title at
	 * 0x7f0900d5.
	 */
	public static int city_address = 0x7f0900d6;
	public static int city_choose_content_layout = 0x7f0900d7;
	public static int city_container = 0x7f0900d8;
	public static int city_name = 0x7f0900d9;
	public static int city_time = 0x7f0900da;
	public static int city_time_diff = 0x7f0900db;
	public static int city_time_zone = 0x7f0900dc;
	public static int cli = 0x7f0900de;
	public static int cli_footer_layout_stop = 0x7f0900df;
	public static int cli_footer_stop_iv = 0x7f0900e0;
	public static int cli_mode_view_pager = 0x7f0900e1;
	public static int cli_number_picker_view = 0x7f0900e2;
	public static int cli_panel_layout = 0x7f0900e3;
	public static int cli_timer_panel = 0x7f0900e4;
	public static int cli_timer_span_view = 0x7f0900e5;
	public static int cli_view = 0x7f0900e6;
	public static int clock_add_btn_container = 0x7f0900e9;
	public static int clock_add_one = 0x7f0900ea;
	public static int clock_addcity_layout = 0x7f0900eb;
	public static int clock_containers = 0x7f0900ec;
	public static int clock_content_layout = 0x7f0900ed;
	public static int clock_empty_view = 0x7f0900ee;
	public static int clock_first_container = 0x7f0900ef;
	public static int clock_fourth_container = 0x7f0900f0;
	/**
	 * The clock_group fields take 0x7f0900f3 to 0x7f0900f8 but are declared before
	 * clock_grid_indicator and clock_grid_viewpager, which hold the lower 0x7f0900f1 and
	 * 0x7f0900f2. Each value comes only from its own initializer, so the order of these lines has
	 * no effect on the numbers.
	 */
	public static int clock_group_other_first = 0x7f0900f3;
	public static int clock_group_other_fourth = 0x7f0900f4;
	public static int clock_group_other_second = 0x7f0900f5;
	public static int clock_group_other_third = 0x7f0900f6;
	public static int clock_group_two_first = 0x7f0900f7;
	public static int clock_group_two_second = 0x7f0900f8;
	public static int clock_grid_indicator = 0x7f0900f1;
	public static int clock_grid_viewpager = 0x7f0900f2;
	public static int clock_list_ampm_cn = 0x7f0900f9;
	public static int clock_list_ampm_en = 0x7f0900fa;
	public static int clock_list_city_name = 0x7f0900fb;
	public static int clock_list_day_before = 0x7f0900fc;
	public static int clock_list_delete_btn = 0x7f0900fd;
	public static int clock_list_delete_layout = 0x7f0900fe;
	public static int clock_list_digital_clock = 0x7f0900ff;
	public static int clock_list_listviewx = 0x7f090100;
	public static int clock_list_offset_hours = 0x7f090101;
	public static int clock_list_over = 0x7f090102;
	public static int clock_list_over_scroll_layout = 0x7f090103;
	public static int clock_list_time_layout = 0x7f090104;
	public static int clock_panel = 0x7f090105;
	public static int clock_panel_layout = 0x7f090106;
	/**
	 * The step from clock_panel_layout (0x7f090106) to this field (0x7f090109) skips 0x7f090107
	 * and 0x7f090108. Those belong to clock_panel_view and clock_pointer_view in the trailing
	 * block.
	 */
	public static int clock_second_container = 0x7f090109;
	public static int clock_third_container = 0x7f09010a;
	public static int clock_view = 0x7f09010b;
	public static int close_alarm_button = 0x7f09010e;
	public static int close_icon = 0x7f09010f;
	public static int close_iv = 0x7f090110;
	public static int close_layout = 0x7f090111;
	public static int confirm_button = 0x7f090117;
	public static int content_layout = 0x7f090120;
	public static int countdown_dialog = 0x7f090126;
	public static int countdown_layout = 0x7f090127;
	public static int countdown_rings_switch = 0x7f090128;
	/**
	 * countingTimerView (0x7f09012a) and counting_timer_view (0x7f09012b) are two separate fields
	 * with two different values, even though their names differ only in case and underscores. A
	 * comparison against one never matches the other.
	 */
	public static int countingTimerView = 0x7f09012a;
	public static int counting_timer_view = 0x7f09012b;
	/**
	 * four_clock_subtext, four_minute and four_minute2 (0x7f0901c4, 0x7f0901c8, 0x7f0901c9) are
	 * declared among the c entries. The rest of their run is declared further down: four_clock
	 * 0x7f0901c2, four_clock_last_text 0x7f0901c3, four_clock_text 0x7f0901c5, and four_hour and
	 * four_hour2 at 0x7f0901c6 and 0x7f0901c7. Together they fill 0x7f0901c2 to 0x7f0901c9 with no
	 * gap, and four_panel continues at 0x7f0901ca.
	 */
	public static int four_clock_subtext = 0x7f0901c4;
	public static int four_minute = 0x7f0901c8;
	public static int four_minute2 = 0x7f0901c9;
	/**
	 * Ascending order resumes here. cover10_1 (0x7f09012c) follows directly from
	 * counting_timer_view (0x7f09012b) once the three four fields above are set aside.
	 */
	public static int cover10_1 = 0x7f09012c;
	public static int cover10_2 = 0x7f09012d;
	public static int cover10_3 = 0x7f09012e;
	public static int cover10_4 = 0x7f09012f;
	public static int cover16_1 = 0x7f090130;
	public static int cover16_2 = 0x7f090131;
	public static int cover16_3 = 0x7f090132;
	public static int cover16_4 = 0x7f090133;
	public static int cover_10_space1 = 0x7f090134;
	public static int cover_10_space2 = 0x7f090135;
	public static int cover_10_space3 = 0x7f090136;
	public static int cover_16_parent = 0x7f090137;
	public static int cover_16_space1 = 0x7f090138;
	public static int cover_16_space2 = 0x7f090139;
	public static int cover_16_space3 = 0x7f09013a;
	public static int cover_today_space1 = 0x7f09013b;
	public static int cover_today_space2 = 0x7f09013c;
	public static int cover_today_space3 = 0x7f09013d;
	public static int cubein = 0x7f09013f;
	public static int cubeout = 0x7f090140;
	public static int cus_ind = 0x7f090142;
	public static int custom_action_edit = 0x7f090146;
	public static int custom_action_left = 0x7f090147;
	public static int custom_action_right = 0x7f090148;
	public static int custom_action_right_2 = 0x7f090149;
	public static int custom_action_right_layout = 0x7f09014a;
	public static int custom_title = 0x7f09014d;
	public static int customize_divider = 0x7f09014e;
	public static int customize_layout = 0x7f09014f;
	public static int customize_radio_btn = 0x7f090150;
	public static int customize_settings_btn = 0x7f090151;
	public static int cv_clock_add_cities = 0x7f090154;
	public static int dashView = 0x7f090155;
	public static int dashView1 = 0x7f090156;
	public static int dashView2 = 0x7f090157;
	public static int dashView3 = 0x7f090158;
	public static int dash_line = 0x7f090159;
	public static int data_view = 0x7f09015a;

	public static int dateTimePicker = 0x7f09015b;
	public static int daysOfWeek = 0x7f09015d;
	/**
	 * The 0x7f090165 that lies between this field (0x7f090162) and desk_clock_pager (0x7f09016b)
	 * is descending, which is declared in the trailing block.
	 */
	public static int delete_after_use_layout = 0x7f090162;
	public static int desk_clock_pager = 0x7f09016b;
	public static int dialog_textview_cancel = 0x7f09016e;
	public static int dialog_textview_message = 0x7f09016f;
	public static int dialog_textview_ok = 0x7f090170;
	public static int digital_activity_icon = 0x7f090171;
	public static int digital_panel = 0x7f090172;
	public static int disable_add_one_minute_tv = 0x7f090179;
	public static int disable_minus_one_minute_tv = 0x7f09017a;
	public static int dismiss = 0x7f09017d;
	public static int divider = 0x7f09017e;
	public static int divider_dash_line = 0x7f09017f;
	public static int during_text = 0x7f090189;
	public static int ed_content = 0x7f09018e;
	public static int edit_bar_layout = 0x7f090190;
	public static int edit_clock_list_city_name = 0x7f090191;
	public static int edit_clock_list_day_before = 0x7f090192;
	public static int edit_content = 0x7f090193;
	public static int edit_recycleview = 0x7f090195;
	public static int empty_clock_panel_view = 0x7f090198;
	public static int empty_date_title = 0x7f090199;
	public static int empty_image = 0x7f09019a;
	public static int empty_lottie_view = 0x7f09019b;
	public static int empty_panel_layout = 0x7f09019c;
	public static int empty_tips = 0x7f09019d;
	public static int empty_view = 0x7f09019e;
	public static int et_dialog = 0x7f0901a7;
	public static int ev_list = 0x7f0901a8;
	public static int every_day_layout = 0x7f0901a9;
	public static int every_day_radio_btn = 0x7f0901aa;
	public static int external_empty_date_title = 0x7f0901ae;
	public static int external_empty_layout = 0x7f0901af;
	public static int external_empty_panel_layout = 0x7f0901b0;
	public static int external_mode_page = 0x7f0901b1;
	public static int fliphorizontal = 0x7f0901be;
	public static int flipvertical = 0x7f0901bf;
	public static int four_clock = 0x7f0901c2;
	public static int four_clock_last_text = 0x7f0901c3;
	public static int four_clock_text = 0x7f0901c5;
	public static int four_hour = 0x7f0901c6;
	public static int four_hour2 = 0x7f0901c7;
	public static int four_panel = 0x7f0901ca;
	public static int four_panel2 = 0x7f0901cb;
	public static int four_today = 0x7f0901cc;
	public static int four_today_view = 0x7f0901cd;
	public static int fr_clock = 0x7f0901ce;
	public static int full_screen_add_one_minute = 0x7f0901d1;
	public static int full_screen_stop = 0x7f0901d2;
	public static int full_screen_time_during = 0x7f0901d3;
	public static int full_screen_time_info = 0x7f0901d4;
	public static int full_screen_time_span = 0x7f0901d5;
	public static int full_screen_timer_end_tv = 0x7f0901d6;
	public static int full_screen_timer_miss_time = 0x7f0901d7;
	public static int grid_layout = 0x7f0901de;
	public static int group_container = 0x7f0901df;
	public static int group_corner_container = 0x7f0901e0;
	public static int group_time_container = 0x7f0901e2;
	public static int group_title_container = 0x7f0901e3;
	public static int head_container = 0x7f0901e8;
	public static int header_item = 0x7f0901e9;
	public static int horizontal = 0x7f0901ef;

	/**
	 * hour and hour1 are consecutive values (0x7f0901f1 and 0x7f0901f2) but still distinct
	 * identifiers. tv_hour, near the end of the class at 0x7f0904eb, is a third, separate value.
	 */
	public static int hour = 0x7f0901f1;
	public static int hour1 = 0x7f0901f2;
	public static int hscroll = 0x7f0901f3;
	public static int hscroll2 = 0x7f0901f4;
	public static int hscroll_wrap = 0x7f0901f5;
	public static int ib_close = 0x7f0901f6;
	public static int icon_iv = 0x7f0901fa;
	public static int icon_up = 0x7f0901fb;
	public static int ig_actionbar_right = 0x7f0901fd;
	public static int imageView_cancel = 0x7f090201;
	public static int imageView_lap_reset = 0x7f090202;
	public static int imageView_new_lap = 0x7f090203;
	public static int imageView_start_pause = 0x7f090204;
	public static int imageView_stop = 0x7f090205;
	public static int imageview_countdown_rings_choose_arrow = 0x7f090206;
	public static int imageview_vibrate_entry_arrow = 0x7f090207;
	public static int img_actionbar_left = 0x7f090208;
	public static int img_actionbar_right = 0x7f090209;
	public static int img_close = 0x7f09020a;
	public static int img_delete = 0x7f09020b;

	public static int img_icon = 0x7f09020c;
	public static int indexBarView = 0x7f090210;
	public static int indicator = 0x7f090211;
	public static int indicator_cus = 0x7f090212;
	public static int indicator_layout = 0x7f090213;
	public static int inner_empty_clock_view = 0x7f090216;
	public static int inner_empty_layout = 0x7f090217;
	public static int item_card = 0x7f09021b;
	public static int item_clock_panel = 0x7f09021c;
	public static int item_drag = 0x7f09021d;

	public static int item_one_large = 0x7f09021e;
	public static int item_one_small = 0x7f09021f;
	public static int item_root_layout = 0x7f090220;
	public static int item_three_large = 0x7f090221;
	public static int item_three_small = 0x7f090222;
	public static int item_two_large = 0x7f090224;
	public static int iv_back = 0x7f090225;
	public static int iv_delete = 0x7f090226;
	public static int iv_done = 0x7f090227;
	public static int iv_image = 0x7f090228;
	public static int iv_search_view = 0x7f090229;
	public static int iv_select_all = 0x7f09022a;
	public static int label = 0x7f09022d;
	public static int label_close_iv = 0x7f09022e;
	public static int label_done_iv = 0x7f09022f;
	public static int lap_cur = 0x7f090231;
	public static int lap_item = 0x7f090232;
	public static int lap_number = 0x7f090233;
	public static int lap_reset_image_view = 0x7f090234;
	public static int lap_reset_layout = 0x7f090235;
	public static int lap_total = 0x7f090236;
	public static int laps_rv = 0x7f090237;


	public static int layout_action = 0x7f090239;
	public static int layout_alarm_time = 0x7f09023a;
	public static int layout_bottom_place_layout = 0x7f09023b;
	public static int layout_countdown_rings_choose = 0x7f09023c;
	public static int layout_countdown_rings_switch = 0x7f09023d;
	public static int layout_poweroff_alarm = 0x7f09023e;
	public static int layout_runing = 0x7f09023f;
	public static int layout_show_notif = 0x7f090240;
	public static int layout_stop = 0x7f090241;
	public static int layout_vibrate_entry = 0x7f090242;
	public static int left_container = 0x7f090245;
	public static int left_space = 0x7f090246;
	public static int left_space1 = 0x7f090247;
	public static int left_space2 = 0x7f090248;
	public static int left_space3 = 0x7f090249;
	public static int left_text = 0x7f09024a;
	public static int lin_root = 0x7f09024c;
	public static int lin_small_screen = 0x7f09024d;
	public static int line_layout = 0x7f090250;
	public static int list_container = 0x7f090254;
	public static int list_search_layout = 0x7f090256;
	public static int list_view = 0x7f090257;
	public static int ll_1 = 0x7f090258;
	public static int ll_alarm_label = 0x7f090259;
	public static int ll_edit_dialog = 0x7f09025a;
	public static int ll_time_layout = 0x7f09025b;
	public static int ll_title_first = 0x7f09025c;
	public static int ll_title_forth = 0x7f09025d;
	public static int ll_title_second = 0x7f09025e;
	public static int ll_title_third = 0x7f09025f;
	public static int ll_today = 0x7f090260;
	public static int llav_dismiss = 0x7f090261;
	public static int llav_snooze_and_dismiss = 0x7f090262;
	public static int llt_longdialog_item = 0x7f090263;
	public static int loading_view = 0x7f090264;
	public static int local_city_txt = 0x7f090265;
	public static int local_ff = 0x7f090266;
	public static int local_ff2 = 0x7f090267;
	public static int local_ll = 0x7f09026a;
	public static int local_ll2 = 0x7f09026b;
	public static int local_round_10 = 0x7f09026d;
	public static int local_time = 0x7f09026e;
	public static int local_today = 0x7f09026f;
	public static int local_today2 = 0x7f090270;
	public static int local_txt = 0x7f090274;
	public static int local_txt2 = 0x7f090275;
	/**
	 * This field and the six after it are declared after local_txt2 (0x7f090275), although most of
	 * them have lower values. local_ff_10 (0x7f090268) and local_ff_16 (0x7f090269) fall between
	 * local_ff2 (0x7f090267) and local_ll (0x7f09026a). local_music_layout (0x7f09026c) falls
	 * between local_ll2 (0x7f09026b) and local_round_10 (0x7f09026d).
	 */
	public static int local_music_layout = 0x7f09026c;
	public static int local_ff_10 = 0x7f090268;
	public static int local_ff_16 = 0x7f090269;
	/**
	 * local_today_2 (0x7f090271) and local_today2 (0x7f090270) differ only by an underscore, yet
	 * they are adjacent but distinct values. Both sit just below local_today_left (0x7f090272) and
	 * local_today_right (0x7f090273).
	 */
	public static int local_today_2 = 0x7f090271;
	public static int local_today_left = 0x7f090272;
	public static int local_today_right = 0x7f090273;
	/**
	 * local_txt_layout at 0x7f090276 is the one field in this appended group that continues upward
	 * from local_txt2. It is followed directly by lock_screen_close at 0x7f090277.
	 */
	public static int local_txt_layout = 0x7f090276;
	public static int lock_screen_close = 0x7f090277;
	public static int lock_screen_slide = 0x7f090278;
	public static int loop_shift_system_current_day_layout = 0x7f090279;
	public static int loop_shift_system_current_day_summary = 0x7f09027a;
	public static int loop_shift_system_current_day_title = 0x7f09027b;
	public static int loop_shift_system_cycle_layout = 0x7f09027c;
	public static int loop_shift_system_cycle_summary = 0x7f09027d;
	public static int loop_shift_system_cycle_title = 0x7f09027e;
	public static int loop_shift_system_layout = 0x7f09027f;
	public static int loop_shift_system_radio_btn = 0x7f090280;
	public static int loop_shift_system_summary = 0x7f090281;
	public static int loop_shift_system_title = 0x7f090282;
	public static int lottie_anim = 0x7f090283;
	public static int memo_edit = 0x7f0902a0;
	public static int menu_item_help = 0x7f0902a1;
	public static int menu_item_help2 = 0x7f0902a2;
	public static int menu_item_night_mode = 0x7f0902a3;
	public static int menu_item_night_mode2 = 0x7f0902a4;
	public static int menu_item_search = 0x7f0902a5;
	public static int menu_item_settings = 0x7f0902a6;
	public static int menu_item_settings2 = 0x7f0902a7;
	public static int menu_item_sort = 0x7f0902a8;
	public static int menu_items = 0x7f0902a9;
	public static int menu_items2 = 0x7f0902aa;
	public static int middle_line = 0x7f0902ae;
	public static int middle_space = 0x7f0902af;
	public static int minus_disable_minus = 0x7f0902b1;
	public static int minus_one_minute_tv = 0x7f0902b2;


	/**
	 * minute and minute1 (0x7f0902b3 and 0x7f0902b4) follow the same pattern as hour and hour1.
	 * tv_minute, declared near the end at 0x7f0904f0, is a separate value.
	 */
	public static int minute = 0x7f0902b3;
	public static int minute1 = 0x7f0902b4;
	public static int mode_layout = 0x7f0902b5;
	public static int mode_list_layout = 0x7f0902b6;
	public static int mode_rv = 0x7f0902b7;
	public static int moto_edit_text = 0x7f0902bf;
	public static int mybaby_item_menu_btn = 0x7f0902d9;

	public static int navigation_divider_view = 0x7f0902e0;
	public static int navigation_layout = 0x7f0902e2;
	public static int navigation_view = 0x7f0902e3;
	public static int nested_scroll_view = 0x7f0902e4;
	public static int new_lap_image_view = 0x7f0902e8;
	public static int new_lap_layout = 0x7f0902e9;
	public static int normal = 0x7f0902ed;
	public static int normal_content = 0x7f0902ee;
	public static int normal_view = 0x7f0902ef;
	public static int notification_icon = 0x7f0902f2;
	public static int np__numberpicker_input = 0x7f0902f5;
	public static int np_decrement = 0x7f0902f6;
	/**
	 * one_clock (0x7f090303) is declared among the np fields, but numerically it belongs between
	 * one_city_txt (0x7f090302) and one_clock_last_text (0x7f090304).
	 */
	public static int one_clock = 0x7f090303;
	public static int np_first = 0x7f0902f7;
	public static int np_hour = 0x7f0902f8;
	public static int np_increment = 0x7f0902f9;
	public static int np_minute = 0x7f0902fa;
	public static int np_second = 0x7f0902fb;
	public static int np_third = 0x7f0902fc;
	public static int once_layout = 0x7f090300;
	public static int once_radio_btn = 0x7f090301;
	public static int one_city_txt = 0x7f090302;
	public static int one_clock_last_text = 0x7f090304;
	public static int one_clock_subtext = 0x7f090305;
	public static int one_clock_text = 0x7f090306;
	public static int one_ff = 0x7f090307;
	public static int one_ff2 = 0x7f090308;
	public static int one_ff_10 = 0x7f090309;
	public static int one_ff_16 = 0x7f09030a;
	public static int one_hour = 0x7f09030b;
	public static int one_hour2 = 0x7f09030c;
	public static int one_ll = 0x7f09030d;
	public static int one_ll2 = 0x7f09030e;
	public static int one_minute = 0x7f09030f;
	public static int one_minute2 = 0x7f090310;
	public static int one_panel = 0x7f090311;
	public static int one_panel2 = 0x7f090312;
	public static int one_round_10 = 0x7f090313;
	public static int one_space = 0x7f090314;
	public static int one_today = 0x7f090315;
	public static int one_today_view = 0x7f090316;
	public static int one_txt = 0x7f090317;
	public static int one_txt2 = 0x7f090318;
	public static int one_txt_layout = 0x7f090319;
	public static int onoff = 0x7f09031a;
	public static int operate_layout = 0x7f090329;
	public static int order_wait_back = 0x7f09032a;
	public static int order_wait_list = 0x7f09032b;
	public static int order_wait_title = 0x7f09032c;
	public static int out_layout = 0x7f09032d;
	public static int out_scroll = 0x7f09032e;
	public static int panel = 0x7f090334;
	public static int pause = 0x7f09033d;
	public static int pause_resume = 0x7f09033e;
	public static int permission_diss = 0x7f090342;
	public static int permission_diss_click = 0x7f090343;
	public static int permission_diss_click_btn = 0x7f090344;
	public static int picker = 0x7f090348;
	public static int place_holder_title = 0x7f09034a;

	public static int plug_ll = 0x7f09034b;
	public static int plug_ll2 = 0x7f09034c;
	public static int point1 = 0x7f09034d;
	public static int point2 = 0x7f09034e;
	public static int point3 = 0x7f09034f;
	public static int point4 = 0x7f090350;
	public static int preview_view = 0x7f090355;
	public static int progress_layout = 0x7f090359;
	public static int progress_view = 0x7f09035a;
	public static int radioBtn = 0x7f09035c;
	public static int ral_mode = 0x7f09035e;
	public static int ral_mode_select = 0x7f09035f;
	public static int ral_page_screen = 0x7f090360;
	/**
	 * rl_imageView_lap_reset (0x7f090393) is declared among the r-a entries, ahead of ready_layout
	 * (0x7f090362). Its value actually sits between rl_external (0x7f090392) and
	 * rl_imageView_new_lap (0x7f090394) further down.
	 */
	public static int rl_imageView_lap_reset = 0x7f090393;


	public static int ready_layout = 0x7f090362;
	public static int real_clock_panel_layout = 0x7f090363;
	public static int reapt = 0x7f090364;
	public static int recorder_layout = 0x7f090365;
	public static int recycle_mode = 0x7f090368;
	public static int recyclerView_laps = 0x7f090369;

	public static int recycler_view = 0x7f09036a;
	public static int remark = 0x7f09036b;
	public static int remark_intro = 0x7f09036c;
	public static int remind_bg = 0x7f09036d;
	public static int repeat_intro = 0x7f09036e;
	public static int repeat_times_layout_1 = 0x7f09036f;
	public static int repeat_times_layout_2 = 0x7f090370;
	public static int repeat_times_layout_3 = 0x7f090371;
	public static int repeat_times_layout_4 = 0x7f090372;
	public static int repeat_times_layout_5 = 0x7f090373;
	public static int repeat_times_radio_1 = 0x7f090374;
	public static int repeat_times_radio_2 = 0x7f090375;
	public static int repeat_times_radio_3 = 0x7f090376;
	public static int repeat_times_radio_4 = 0x7f090377;
	public static int repeat_times_radio_5 = 0x7f090378;
	public static int repeat_times_title_1 = 0x7f090379;
	public static int repeat_times_title_2 = 0x7f09037a;
	public static int repeat_times_title_3 = 0x7f09037b;
	public static int repeat_times_title_4 = 0x7f09037c;
	public static int repeat_times_title_5 = 0x7f09037d;
	public static int resume = 0x7f090380;
	public static int right_container = 0x7f090385;
	public static int rington = 0x7f090388;
	public static int ringtone_intro = 0x7f090389;
	public static int ringtone_layout = 0x7f09038a;
	public static int rl_alarm = 0x7f09038b;


	public static int rl_bg = 0x7f09038c;
	public static int rl_circle = 0x7f09038d;
	public static int rl_corner_first = 0x7f09038e;
	public static int rl_corner_forth = 0x7f09038f;
	public static int rl_corner_second = 0x7f090390;
	public static int rl_corner_third = 0x7f090391;
	public static int rl_external = 0x7f090392;
	/**
	 * The 0x7f090393 that would lie between rl_external and this field is held by
	 * rl_imageView_lap_reset, declared earlier in the class.
	 */
	public static int rl_imageView_new_lap = 0x7f090394;
	public static int rl_inter = 0x7f090395;
	public static int rl_search = 0x7f090396;
	public static int rl_stop_watch = 0x7f090397;
	public static int rl_title_bar = 0x7f090398;
	public static int root = 0x7f090399;
	public static int root_container = 0x7f09039a;
	public static int root_layout = 0x7f09039b;
	public static int rotatedown = 0x7f09039c;
	public static int rotateup = 0x7f09039d;
	public static int row = 0x7f09039f;
	public static int row_four = 0x7f0903a0;
	public static int row_sleep_mode = 0x7f0903a2;
	public static int row_two = 0x7f0903a3;
	public static int running_layout = 0x7f0903a4;
	public static int sat_day_off_layout = 0x7f0903a5;
	public static int sat_day_off_radio_btn = 0x7f0903a6;
	public static int sat_day_off_summary = 0x7f0903a7;
	public static int sat_day_off_title = 0x7f0903a8;
	public static int screen_sub = 0x7f0903ae;
	public static int screen_title = 0x7f0903af;
	public static int scroll_view = 0x7f0903b4;
	public static int search_divider_view = 0x7f0903ba;
	public static int search_view = 0x7f0903c0;
	public static int search_view_hint = 0x7f0903c1;
	public static int select_icon = 0x7f0903c7;
	public static int selectadapter = 0x7f0903c8;

	public static int shift_system_divider = 0x7f0903cd;
	public static int shift_system_layout = 0x7f0903ce;
	public static int shift_system_radio_btn = 0x7f0903cf;
	public static int shift_system_settings_btn = 0x7f0903d0;
	public static int shift_system_summary = 0x7f0903d1;
	public static int shift_system_title = 0x7f0903d2;
	public static int single_day_off_divider = 0x7f0903d8;
	public static int single_day_off_layout = 0x7f0903d9;
	public static int single_day_off_radio_btn = 0x7f0903da;
	public static int single_day_off_settings_btn = 0x7f0903db;
	public static int single_day_off_summary = 0x7f0903dc;
	public static int single_day_off_title = 0x7f0903dd;
	public static int single_shift_system_cycle_layout = 0x7f0903de;
	public static int single_shift_system_cycle_summary = 0x7f0903df;
	public static int single_shift_system_cycle_title = 0x7f0903e0;
	public static int single_shift_system_layout = 0x7f0903e1;
	public static int single_shift_system_radio_btn = 0x7f0903e2;
	public static int single_shift_system_summary = 0x7f0903e3;
	public static int single_shift_system_title = 0x7f0903e4;
	public static int single_weekend_day_off_divider = 0x7f0903e5;
	public static int single_weekend_day_off_layout = 0x7f0903e6;
	public static int single_weekend_day_off_radio_btn = 0x7f0903e7;
	public static int single_weekend_day_off_settings_btn = 0x7f0903e8;
	public static int single_weekend_day_off_summary = 0x7f0903e9;
	public static int single_weekend_day_off_title = 0x7f0903ea;
	public static int skip_holiday_layout = 0x7f0903ec;
	public static int small = 0x7f0903ef;
	public static int small_add_one_minute_tv = 0x7f0903f0;
	public static int small_imageView_stop = 0x7f0903f1;
	public static int small_layout_action = 0x7f0903f2;
	public static int small_layout_stop = 0x7f0903f3;
	public static int small_minus_one_minute_tv = 0x7f0903f4;

	public static int small_view = 0x7f0903f5;
	public static int snooze = 0x7f0903fa;
	/**
	 * alarm_locale_tv (0x7f09005e) is declared among the snooze fields, but its value belongs with
	 * the alarm group at the top. It fills the last gap before alarm_navi (0x7f09005f).
	 */
	public static int alarm_locale_tv = 0x7f09005e;
	public static int snooze_alarm_button = 0x7f0903fb;
	public static int snooze_duration_layout_1 = 0x7f0903fc;
	public static int snooze_duration_layout_2 = 0x7f0903fd;
	public static int snooze_duration_layout_3 = 0x7f0903fe;
	public static int snooze_duration_layout_4 = 0x7f0903ff;
	public static int snooze_duration_radio_1 = 0x7f090400;
	public static int snooze_duration_radio_2 = 0x7f090401;
	public static int snooze_duration_radio_3 = 0x7f090402;
	public static int snooze_duration_radio_4 = 0x7f090403;
	public static int snooze_duration_title_1 = 0x7f090404;
	public static int snooze_duration_title_2 = 0x7f090405;
	public static int snooze_duration_title_3 = 0x7f090406;
	public static int snooze_duration_title_4 = 0x7f090407;
	public static int sp_forth = 0x7f09040a;
	public static int sp_second = 0x7f09040b;
	public static int sp_third = 0x7f09040c;
	public static int sp_title_forth = 0x7f09040d;
	public static int sp_title_second = 0x7f09040e;
	public static int sp_title_third = 0x7f09040f;
	public static int special_date_divider = 0x7f090412;
	public static int special_date_layout = 0x7f090413;
	public static int special_date_radio_btn = 0x7f090414;
	public static int special_date_settings_btn = 0x7f090415;
	public static int special_date_summary = 0x7f090416;
	public static int special_date_title = 0x7f090417;
	public static int stack = 0x7f090423;
	public static int standard = 0x7f090424;
	public static int start_pause_image_view = 0x7f09042b;
	public static int start_pause_iv = 0x7f09042c;
	public static int start_pause_layout = 0x7f09042d;
	public static int status_bar = 0x7f090430;
	public static int status_delete_view = 0x7f090432;
	public static int sticky_content = 0x7f090433;
	public static int sticky_header = 0x7f090434;
	public static int sticky_layout = 0x7f090435;

	public static int stop_tv = 0x7f090437;
	public static int stopwatch_panel = 0x7f090438;
	public static int stopwatch_panel_bg_1_iv = 0x7f090439;
	public static int stopwatch_panel_bg_2_iv = 0x7f09043a;
	public static int stopwatch_panel_bg_3_iv = 0x7f09043b;
	public static int stopwatch_panel_bg_4_iv = 0x7f09043c;
	public static int stopwatch_panel_container = 0x7f09043d;
	public static int stopwatch_panel_light_iv = 0x7f09043e;
	public static int stopwatch_panel_line_iv = 0x7f09043f;
	public static int stopwatch_tab = 0x7f090440;
	public static int stopwatch_title = 0x7f090441;

	public static int summary = 0x7f090445;
	public static int sun_day_off_layout = 0x7f090446;
	public static int sun_day_off_radio_btn = 0x7f090447;
	public static int sun_day_off_summary = 0x7f090448;
	public static int sun_day_off_title = 0x7f090449;
	public static int switch_delete_after_fire = 0x7f09044d;
	public static int switch_poweroff_alarm = 0x7f09044e;
	public static int switch_show_notif = 0x7f09044f;
	public static int switch_skip_holiday = 0x7f090450;
	public static int swn_expanded_chronometer = 0x7f090451;
	public static int swn_expanded_hitspace = 0x7f090452;
	public static int swn_expanded_laps = 0x7f090453;
	public static int swn_expanded_state = 0x7f090454;

	public static int tablet = 0x7f090456;
	public static int tcl_time_first = 0x7f090464;
	public static int tcl_time_forth = 0x7f090465;
	public static int tcl_time_second = 0x7f090466;
	public static int tcl_time_third = 0x7f090467;

	public static int text = 0x7f090468;
	public static int textView_cancel = 0x7f09046f;
	public static int textView_countdown_rings_choose_info = 0x7f090470;
	public static int textView_countdown_rings_choose_title = 0x7f090471;
	public static int textView_pinned_header = 0x7f090472;
	public static int textView_poweroff_alarm = 0x7f090473;
	public static int textView_poweroff_alarm_info = 0x7f090474;
	public static int textView_show_notif = 0x7f090475;
	public static int textView_show_notif_info = 0x7f090476;
	public static int textView_vibrate_entry_info = 0x7f090477;
	public static int textView_vibrate_entry_title = 0x7f090478;
	/**
	 * The six timer_reset and timer_running_notify fields (0x7f0904af to 0x7f0904b4) are declared
	 * before textview_countdown_rings_switch (0x7f090482), out of numeric order.
	 */
	public static int timer_reset = 0x7f0904af;
	public static int timer_running_notify_big_chronometer = 0x7f0904b0;
	public static int timer_running_notify_left_time = 0x7f0904b1;
	public static int timer_running_notify_name = 0x7f0904b2;
	public static int timer_running_notify_state_name = 0x7f0904b3;
	public static int timer_running_notify_time_tv = 0x7f0904b4;
	/**
	 * textview_countdown_rings_switch is a different field from
	 * textView_countdown_rings_choose_info and textView_countdown_rings_choose_title above. The
	 * names differ in case and in their last word, and each has its own value.
	 */
	public static int textview_countdown_rings_switch = 0x7f090482;
	public static int three_city_txt = 0x7f090483;
	public static int three_clock = 0x7f090484;
	public static int three_clock_last_text = 0x7f090485;
	public static int three_clock_subtext = 0x7f090486;
	public static int three_clock_text = 0x7f090487;
	public static int three_ff = 0x7f090488;
	public static int three_ff2 = 0x7f090489;
	public static int three_ff_10 = 0x7f09048a;
	public static int three_ff_16 = 0x7f09048b;
	public static int three_hour = 0x7f09048c;
	public static int three_hour2 = 0x7f09048d;
	public static int three_ll = 0x7f09048e;
	public static int three_ll2 = 0x7f09048f;
	public static int three_ll_parent = 0x7f090490;
	public static int three_minute = 0x7f090491;
	public static int three_minute2 = 0x7f090492;
	public static int three_panel = 0x7f090493;
	public static int three_panel2 = 0x7f090494;
	public static int three_round_10 = 0x7f090495;
	public static int three_space = 0x7f090496;
	public static int three_today = 0x7f090497;
	public static int three_today_view = 0x7f090498;
	public static int three_txt = 0x7f090499;
	public static int three_txt2 = 0x7f09049a;
	public static int three_txt_layout = 0x7f09049b;
	public static int thsv = 0x7f09049c;
	public static int time_container = 0x7f09049e;
	public static int time_first_digit = 0x7f09049f;

	public static int time_forth_digit = 0x7f0904a0;
	public static int time_second_digit = 0x7f0904a1;
	public static int time_third_digit = 0x7f0904a2;
	public static int time_tv = 0x7f0904a3;
	public static int timer_cli_view = 0x7f0904a4;
	public static int timer_icon = 0x7f0904a5;
	public static int timer_miss_notif = 0x7f0904a6;
	public static int timer_mode_view_pager = 0x7f0904a7;

	public static int timer_navi = 0x7f0904a8;
	public static int timer_normal_view = 0x7f0904a9;
	public static int timer_page = 0x7f0904aa;
	public static int timer_panel_view = 0x7f0904ab;
	public static int timer_panel_view_bg = 0x7f0904ac;
	public static int timer_picker = 0x7f0904ad;
	public static int timer_picker_view = 0x7f0904ae;
	/**
	 * timer_small_view takes 0x7f0904b5, the value right after timer_running_notify_time_tv
	 * (0x7f0904b4) declared above, and timer_tab follows at 0x7f0904b6. timer_title_tv
	 * (0x7f0904b7), timer_view (0x7f0904b8) and timing_layout (0x7f0904b9) are in the trailing
	 * block. The run from 0x7f0904af to 0x7f0904b9 is therefore spread across three places.
	 */
	public static int timer_small_view = 0x7f0904b5;
	public static int timer_tab = 0x7f0904b6;

	public static int tips_layout = 0x7f0904ba;
	public static int title = 0x7f0904bb;
	public static int title_bar = 0x7f0904bd;
	public static int title_tv_cancel = 0x7f0904c2;

	/**
	 * These three fields are declared in the order 0x7f0904c4, 0x7f0904c5, 0x7f0904c3.
	 * title_world_clock_date, declared last, holds the lowest of the three.
	 */
	public static int title_world_clock_date_juno = 0x7f0904c4;

	public static int title_world_clock_order = 0x7f0904c5;
	public static int title_world_clock_date = 0x7f0904c3;
	public static int titlelayout = 0x7f0904c6;

	public static int tool_bar = 0x7f0904c8;
	public static int top_gap = 0x7f0904cc;
	public static int top_space = 0x7f0904cd;

	public static int tv_alarm_text = 0x7f0904d7;
	public static int tv_alarm_time = 0x7f0904d8;
	public static int tv_am_pm_first = 0x7f0904d9;
	public static int tv_am_pm_forth = 0x7f0904da;
	public static int tv_am_pm_second = 0x7f0904db;
	public static int tv_am_pm_third = 0x7f0904dc;
	public static int tv_content = 0x7f0904de;
	public static int tv_date_first = 0x7f0904df;
	public static int tv_date_forth = 0x7f0904e0;
	public static int tv_date_second = 0x7f0904e1;
	public static int tv_date_third = 0x7f0904e2;
	/**
	 * Between tv_date_third (0x7f0904e2) and tv_dismiss (0x7f0904e8), the numbers 0x7f0904e3 to
	 * 0x7f0904e7 belong to tv_dialog_reminder and the four tv_diff_day fields in the trailing
	 * block.
	 */
	public static int tv_dismiss = 0x7f0904e8;
	public static int tv_done = 0x7f0904e9;

	/**
	 * The jump from tv_done (0x7f0904e9) to tv_time_first (0x7f0904f8) is filled by the trailing
	 * block, from tv_first at 0x7f0904ea through tv_tile at 0x7f0904f7.
	 */
	public static int tv_time_first = 0x7f0904f8;
	public static int tv_time_forth = 0x7f0904f9;
	public static int tv_time_second = 0x7f0904fa;
	public static int tv_time_third = 0x7f0904fb;
	/**
	 * tv_title (0x7f0904fc), title_tv (0x7f0904c1) and tv_tile (0x7f0904f7) are three distinct
	 * fields with unrelated values. tv_widget_time, which takes the next number (0x7f0904fd), is
	 * declared near the end.
	 */
	public static int tv_title = 0x7f0904fc;
	public static int two_city_txt = 0x7f0904fe;
	public static int two_clock = 0x7f0904ff;
	public static int two_clock_last_text = 0x7f090500;
	public static int two_clock_subtext = 0x7f090501;
	public static int two_clock_text = 0x7f090502;
	public static int two_ff = 0x7f090503;
	public static int two_ff2 = 0x7f090504;
	public static int two_ff_10 = 0x7f090505;
	public static int two_ff_16 = 0x7f090506;
	public static int two_hour = 0x7f090507;
	public static int two_hour2 = 0x7f090508;
	public static int two_ll = 0x7f090509;
	public static int two_ll2 = 0x7f09050a;
	public static int two_ll_parent = 0x7f09050b;
	public static int two_minute = 0x7f09050c;
	public static int two_minute2 = 0x7f09050d;
	public static int two_panel = 0x7f09050e;
	public static int two_panel2 = 0x7f09050f;
	public static int two_round_10 = 0x7f090510;
	public static int two_space = 0x7f090511;
	public static int two_today = 0x7f090512;
	public static int two_today_view = 0x7f090513;
	public static int two_txt = 0x7f090514;
	public static int two_txt2 = 0x7f090515;
	public static int two_txt_layout = 0x7f090516;
	public static int type_1x2 = 0x7f090517;
	public static int type_1x3 = 0x7f090518;
	public static int type_2x1 = 0x7f090519;
	public static int type_2x2 = 0x7f09051a;
	public static int type_2x3 = 0x7f09051b;
	public static int type_3x1 = 0x7f09051c;
	public static int type_3x2 = 0x7f09051d;
	public static int venus_snooze_btn = 0x7f090523;
	public static int venus_snooze_icon = 0x7f090524;
	public static int venus_stop_btn = 0x7f090525;
	public static int vertical = 0x7f090526;
	public static int view21 = 0x7f090528;
	public static int view21_2 = 0x7f090529;
	public static int view22 = 0x7f09052a;
	public static int view22_2 = 0x7f09052b;
	public static int view23 = 0x7f09052c;
	public static int view23_2 = 0x7f09052d;
	public static int view24 = 0x7f09052e;
	/**
	 * view24_4 is 0x7f090530. The 0x7f09052f between view24 (0x7f09052e) and this field belongs to
	 * view24_2, which is declared further down among the vt fields.
	 */
	public static int view24_4 = 0x7f090530;
	public static int view25 = 0x7f090531;
	public static int view25_2 = 0x7f090532;
	public static int view25_5 = 0x7f090533;
	public static int view26 = 0x7f090534;
	public static int view26_2 = 0x7f090535;
	public static int view27 = 0x7f090536;
	public static int view27_2 = 0x7f090537;
	public static int view28 = 0x7f090538;
	public static int view28_2 = 0x7f090539;
	public static int view31 = 0x7f09053a;
	public static int view31_2 = 0x7f09053b;
	public static int view32 = 0x7f09053c;
	public static int view32_2 = 0x7f09053d;
	public static int view33 = 0x7f09053e;
	public static int view33_2 = 0x7f09053f;
	public static int view34 = 0x7f090540;
	public static int view34_2 = 0x7f090541;
	public static int view34_4 = 0x7f090542;
	public static int view35 = 0x7f090543;
	public static int view35_2 = 0x7f090544;
	public static int view35_5 = 0x7f090545;
	public static int view36 = 0x7f090546;
	public static int view36_2 = 0x7f090547;
	public static int view37 = 0x7f090548;
	public static int view37_2 = 0x7f090549;
	public static int view38 = 0x7f09054a;
	public static int view38_2 = 0x7f09054b;
	public static int view41 = 0x7f09054c;
	public static int view41_2 = 0x7f09054d;
	public static int view42 = 0x7f09054e;
	/**
	 * view422 (0x7f09054f) sits numerically between view42 (0x7f09054e) and view42_2 (0x7f090550).
	 * It is its own identifier and does not alias either neighbour.
	 */
	public static int view422 = 0x7f09054f;
	public static int view42_2 = 0x7f090550;
	public static int view43 = 0x7f090551;
	public static int view43_2 = 0x7f090552;
	public static int view44 = 0x7f090553;
	public static int view44_2 = 0x7f090554;
	public static int view44_4 = 0x7f090555;
	public static int view45 = 0x7f090556;
	public static int view45_2 = 0x7f090557;
	public static int view45_5 = 0x7f090558;
	public static int view46 = 0x7f090559;
	public static int view46_2 = 0x7f09055a;
	public static int view47 = 0x7f09055b;
	public static int view47_2 = 0x7f09055c;
	public static int view48 = 0x7f09055d;
	public static int view48_2 = 0x7f09055e;
	public static int view_line = 0x7f09055f;
	public static int view_timer_picker = 0x7f090561;
	public static int view_timer_time = 0x7f090562;


	public static int vt_error = 0x7f09056a;
	public static int vt_time = 0x7f09056b;
	public static int vt_tip = 0x7f09056c;
	/**
	 * view24_2 (0x7f09052f) is declared here among the vt fields, well away from view24 and
	 * view24_4.
	 */
	public static int view24_2 = 0x7f09052f;
	public static int vt_title = 0x7f09056d;
	public static int web_view = 0x7f09056e;
	public static int weekend_day_off_layout = 0x7f09056f;
	public static int weekend_day_off_radio_btn = 0x7f090570;
	public static int weekend_day_off_summary = 0x7f090571;
	public static int weekend_day_off_title = 0x7f090572;
	public static int weekend_layout = 0x7f090573;
	public static int weekend_radio_btn = 0x7f090574;
	public static int weekend_summary = 0x7f090575;
	public static int weekend_title = 0x7f090576;
	public static int widget_config = 0x7f090578;
	public static int widget_icon_timer_start = 0x7f090579;
	public static int widget_icon_timer_stop = 0x7f09057a;
	public static int widget_imageView_reset = 0x7f09057b;
	public static int widget_imageView_start_pause = 0x7f09057c;
	public static int widget_imageView_start_play = 0x7f09057d;
	public static int widget_rl_imageView_lap_reset = 0x7f09057e;
	public static int widget_rl_stop_watch_pause = 0x7f09057f;
	public static int widget_rl_stop_watch_play = 0x7f090580;
	public static int widget_rl_timer_start = 0x7f090581;
	public static int widget_rl_timer_stop = 0x7f090582;
	public static int widget_timer_name = 0x7f090583;
	public static int widget_timer_time = 0x7f090584;
	public static int widget_tv_time = 0x7f090585;
	public static int widget_view_timer_picker = 0x7f090586;
	/**
	 * world_clock_action_bar (0x7f09058a) and world_clock_cli_view (0x7f09058b) are followed in
	 * value by world_clock_edit_rv (0x7f09058c), which is declared in the trailing block, not on
	 * the next line.
	 */
	public static int world_clock_action_bar = 0x7f09058a;
	public static int world_clock_cli_view = 0x7f09058b;
	public static int world_clock_normal_view = 0x7f09058d;
	public static int world_clock_rv = 0x7f09058e;
	public static int world_clock_small_view = 0x7f09058f;
	public static int world_clock_tab = 0x7f090590;
	public static int world_view_icon = 0x7f090591;
	public static int world_view_spinner = 0x7f090592;
	public static int zoomin = 0x7f090598;
	public static int zoomout = 0x7f090599;
	public static int zui = 0x7f09059a;
	public static int zui_themed = 0x7f09059b;
	public static int zuikit_checkbox_layout = 0x7f09059c;
	public static int zuikit_item_container = 0x7f09059d;
	public static int zuikit_item_edit_checkbox = 0x7f09059e;
	/**
	 * From here to content, the values drop back to 0x7f090030 and rise again to 0x7f09011a,
	 * filling numbers skipped in the alphabetical sections above. The later fields descending,
	 * timer_title_tv, timer_view, timing_layout, title_edit_mode_title, title_tv, the tv run,
	 * world_clock_edit_rv and action_bar_divider_view fill gaps in the same way.
	 */
	public static int accordion = 0x7f090030;
	/**
	 * action_bar (0x7f090035) and action_bar_layout (0x7f090039) leave 0x7f090038 between them.
	 * That number is taken by action_bar_divider_view, the last field in the class.
	 */
	public static int action_bar = 0x7f090035;
	public static int action_bar_layout = 0x7f090039;
	public static int actionbar_title = 0x7f090048;
	public static int alarm_item = 0x7f09005a;
	public static int alarm_list = 0x7f09005b;
	public static int alarm_list_over = 0x7f09005c;
	public static int alarm_list_over_scroll_layout = 0x7f09005d;
	/**
	 * This fills 0x7f090066, the number missing between alarm_repeat_type_tv and
	 * alarm_ring_choose_empty_tv near the top.
	 */
	public static int alarm_ring_choose_activity_lv = 0x7f090066;
	public static int ascending = 0x7f090085;
	public static int back = 0x7f09008c;

	/**
	 * The big_timer fields run from 0x7f090092 to 0x7f090098 without a gap, with big_timer_bg_1_iv
	 * first.
	 */
	public static int big_timer_bg_1_iv = 0x7f090092;
	public static int big_timer_bg_2_iv = 0x7f090093;
	public static int big_timer_bg_3_iv = 0x7f090094;
	public static int big_timer_end_line_iv = 0x7f090095;
	public static int big_timer_progress_light = 0x7f090096;
	public static int big_timer_progress_line = 0x7f090097;
	public static int big_timer_title = 0x7f090098;
	public static int bottom_container = 0x7f09009b;
	public static int bottom_gap = 0x7f09009c;


	public static int bottom_space = 0x7f09009d;
	public static int bottom_toolbar_list = 0x7f09009e;

	public static int bottombar_item_container = 0x7f09009f;
	public static int bottombar_item_image = 0x7f0900a0;
	public static int bottombar_item_text = 0x7f0900a1;
	public static int btn_create = 0x7f0900a6;
	public static int btn_guide_cancel = 0x7f0900a7;
	public static int btn_guide_confirm = 0x7f0900a8;
	public static int btn_timer_cancel = 0x7f0900a9;
	public static int btn_timer_start = 0x7f0900aa;
	public static int calendar_layout = 0x7f0900b2;
	public static int cancel = 0x7f0900b4;

	public static int card_click = 0x7f0900b7;
	public static int card_clock_first = 0x7f0900b8;
	public static int card_clock_forth = 0x7f0900b9;
	public static int card_clock_second = 0x7f0900ba;
	public static int card_clock_third = 0x7f0900bb;
	public static int card_container = 0x7f0900bc;
	public static int card_header_container = 0x7f0900bd;
	public static int card_header_icon = 0x7f0900be;
	public static int card_header_label = 0x7f0900bf;
	public static int card_header_title = 0x7f0900c0;
	public static int card_space = 0x7f0900c1;
	public static int card_space_bottom = 0x7f0900c2;
	public static int card_space_ready = 0x7f0900c3;
	public static int card_space_recy_bottom = 0x7f0900c4;
	public static int card_space_running = 0x7f0900c5;
	public static int card_space_running_btn = 0x7f0900c6;
	public static int chronometer = 0x7f0900d2;
	public static int circle_layout = 0x7f0900d4;
	public static int cities_delete_title = 0x7f0900d5;
	/**
	 * clock_panel_view (0x7f090107) and clock_pointer_view (0x7f090108) fill the gap between
	 * clock_panel_layout (0x7f090106) and clock_second_container (0x7f090109).
	 */
	public static int clock_panel_view = 0x7f090107;
	public static int clock_pointer_view = 0x7f090108;
	public static int collapsing_layout = 0x7f090114;
	public static int common_action_layout = 0x7f090115;
	public static int content = 0x7f09011a;

	/**
	 * descending (0x7f090165) and ascending (0x7f090085) are unrelated values. Any code that needs
	 * to tell them apart compares against the two fields, not against an offset between them.
	 */
	public static int descending = 0x7f090165;
	/**
	 * timer_title_tv, timer_view and timing_layout (0x7f0904b7 to 0x7f0904b9) continue the timer
	 * run that ends with timer_tab (0x7f0904b6) further up. The next value, tips_layout at
	 * 0x7f0904ba, also sits further up.
	 */
	public static int timer_title_tv = 0x7f0904b7;
	public static int timer_view = 0x7f0904b8;
	public static int timing_layout = 0x7f0904b9;
	/**
	 * title_edit_mode_title (0x7f0904be) and title_tv (0x7f0904c1) fall between title_bar
	 * (0x7f0904bd) and title_tv_cancel (0x7f0904c2), which are declared in the main sequence.
	 */
	public static int title_edit_mode_title = 0x7f0904be;
	public static int title_tv = 0x7f0904c1;

	/**
	 * tv_choose (0x7f0904dd) fits between tv_am_pm_third (0x7f0904dc) and tv_content (0x7f0904de)
	 * in the main sequence.
	 */
	public static int tv_choose = 0x7f0904dd;
	public static int tv_dialog_reminder = 0x7f0904e3;
	/**
	 * The four tv_diff_day fields take 0x7f0904e4 to 0x7f0904e7 in the same first, forth, second,
	 * third order used by the tv_date and tv_time runs.
	 */
	public static int tv_diff_day_first = 0x7f0904e4;
	public static int tv_diff_day_forth = 0x7f0904e5;
	public static int tv_diff_day_second = 0x7f0904e6;
	public static int tv_diff_day_third = 0x7f0904e7;
	public static int tv_first = 0x7f0904ea;
	public static int tv_hour = 0x7f0904eb;
	public static int tv_location_first = 0x7f0904ec;
	public static int tv_location_forth = 0x7f0904ed;
	public static int tv_location_second = 0x7f0904ee;
	public static int tv_location_third = 0x7f0904ef;
	public static int tv_minute = 0x7f0904f0;
	public static int tv_name = 0x7f0904f1;
	public static int tv_reminder = 0x7f0904f2;
	public static int tv_second = 0x7f0904f3;
	public static int tv_sleep_mode = 0x7f0904f4;
	public static int tv_snooze = 0x7f0904f5;
	public static int tv_snooze_text = 0x7f0904f6;
	public static int tv_tile = 0x7f0904f7;
	public static int tv_widget_time = 0x7f0904fd;
	/**
	 * world_clock_edit_rv (0x7f09058c) fills the number between world_clock_cli_view (0x7f09058b)
	 * and world_clock_normal_view (0x7f09058d).
	 */
	public static int world_clock_edit_rv = 0x7f09058c;

	/**
	 * action_bar_divider_view (0x7f090038) belongs numerically between action_bar and
	 * action_bar_layout at the start of the trailing block.
	 */
	public static int action_bar_divider_view = 0x7f090038;

	/**
	 * Private and empty, so no code outside the class can create an instance. Together with the
	 * final modifier, this leaves the static fields as the class's whole interface.
	 */
	private R$id() {}
}
