/*
 * Maps the names of the app's array resources to the integer IDs that resource lookups such as
 * string-array or int-array reads take. The class holds only static ints and cannot be
 * instantiated, so it acts as a namespace and has no behaviour of its own.
 */
package com.motorola.cn.deskclock;

/**
 * Every ID in this class begins with 0x7f03, so only the low bytes tell entries apart. Always
 * compare or store the whole value. Never derive one ID from another by adding an offset.
 */
public final class R$array {
    public static int alarm_notification = 0x7f030000;
    public static int alarm_set = 0x7f030001;
    /**
     * Pairs such as auto_silence_entries and auto_silence_values are two independent resources
     * with their own IDs (0x7f030002 and 0x7f030003). Code that shows one and stores the other
     * must look up both, because nothing here ties them together.
     */
    public static int auto_silence_entries = 0x7f030002;
    public static int auto_silence_values = 0x7f030003;
    public static int city_ids = 0x7f030004;
    public static int clock_style_entries = 0x7f030005;
    public static int clock_style_values = 0x7f030006;
    /**
     * The four cta_info_list_* IDs are separate resources. The choice between the plain variants
     * and the _no_weather variants is made wherever they are read, not in this class.
     */
    public static int cta_info_list_message = 0x7f030008;
    public static int cta_info_list_message_no_weather = 0x7f030009;
    public static int cta_info_list_title = 0x7f03000a;
    public static int cta_info_list_title_no_weather = 0x7f03000b;
    public static int dayStatus = 0x7f03000c;
    public static int days_of_week_month = 0x7f03000d;
    public static int days_of_week_month_pure = 0x7f03000e;
    public static int flip_setting_entries = 0x7f03000f;
    public static int flip_setting_values = 0x7f030010;
    public static int foregroundServicePhoneModelNames = 0x7f030011;
    public static int header_bg_height = 0x7f030012;
    public static int jazzy_effects = 0x7f030013;
    public static int month_array = 0x7f030014;
    public static int num_actions_images = 0x7f030015;
    public static int presetHolidayDataYears = 0x7f030016;
    public static int repeat_content = 0x7f030017;
    public static int repeat_content_cannot_use_net = 0x7f030018;
    public static int shared_laps_format_set = 0x7f030019;
    public static int short_weekday_names = 0x7f03001a;
    public static int snooze_interval = 0x7f03001b;
    public static int stopwatch_format_set = 0x7f03001c;
    public static int timer_degree_values = 0x7f03001d;
    public static int timer_notifications = 0x7f03001e;
    public static int timer_ring_dialog_content = 0x7f03001f;
    public static int timezone_labels = 0x7f030020;
    public static int timezone_values = 0x7f030021;
    /**
     * The vol_increase_* group has 24 IDs, one for each mix of delay or value, normal, soft or
     * strong, and the suffixes 15, 7, moto and zuk. For example, vol_increase_delay_normal_15 is
     * 0x7f030022 and vol_increase_delay_normal_7 is 0x7f030023, since "1" sorts before "7".
     */
    public static int vol_increase_delay_normal_15 = 0x7f030022;
    public static int vol_increase_delay_normal_7 = 0x7f030023;
    public static int vol_increase_delay_normal_moto = 0x7f030024;
    public static int vol_increase_delay_normal_zuk = 0x7f030025;
    public static int vol_increase_delay_soft_15 = 0x7f030026;
    public static int vol_increase_delay_soft_7 = 0x7f030027;
    public static int vol_increase_delay_soft_moto = 0x7f030028;
    public static int vol_increase_delay_soft_zuk = 0x7f030029;
    public static int vol_increase_delay_strong_15 = 0x7f03002a;
    public static int vol_increase_delay_strong_7 = 0x7f03002b;
    public static int vol_increase_delay_strong_moto = 0x7f03002c;
    public static int vol_increase_delay_strong_zuk = 0x7f03002d;
    public static int vol_increase_value_normal_15 = 0x7f03002e;
    public static int vol_increase_value_normal_7 = 0x7f03002f;
    public static int vol_increase_value_normal_moto = 0x7f030030;
    public static int vol_increase_value_normal_zuk = 0x7f030031;
    public static int vol_increase_value_soft_15 = 0x7f030032;
    public static int vol_increase_value_soft_7 = 0x7f030033;
    public static int vol_increase_value_soft_moto = 0x7f030034;
    public static int vol_increase_value_soft_zuk = 0x7f030035;
    public static int vol_increase_value_strong_15 = 0x7f030036;
    public static int vol_increase_value_strong_7 = 0x7f030037;
    public static int vol_increase_value_strong_moto = 0x7f030038;
    public static int vol_increase_value_strong_zuk = 0x7f030039;
    public static int volume_button_setting_entries = 0x7f03003a;
    public static int volume_button_setting_values = 0x7f03003b;
    public static int volume_mode_array = 0x7f03003c;
    public static int weather_description = 0x7f03003d;
    public static int week_array = 0x7f03003e;
    public static int weekday_names = 0x7f03003f;
    public static int world_item = 0x7f030040;

    /**
     * The private constructor keeps the class from being created; read its fields statically.
     */
    private R$array() {
    }
}
