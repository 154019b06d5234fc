/*
 * Holds the IDs of the app's integer resources. Each field is a lookup key, not the integer
 * itself, so using activity_animation_duration directly would yield 0x7f0a0002 rather than the
 * stored value.
 */
package com.motorola.cn.deskclock;

public final class R$integer {
    public static int activity_animation_duration = 0x7f0a0002;
    public static int clock_weight = 0x7f0a0006;
    public static int count_down_dialog_picker_show_count = 0x7f0a0008;
    public static int custom_volume_level_default = 0x7f0a0009;
    public static int custom_volume_level_max = 0x7f0a000a;
    public static int default_circle_indicator_orientation = 0x7f0a000b;
    /**
     * The three duration_loop_* IDs and the two duration_*_to_loop* IDs are each separate
     * resources, and reading one tells nothing about the others.
     */
    public static int duration_loop_0_to_1 = 0x7f0a000e;
    public static int duration_loop_1_to_2 = 0x7f0a000f;
    public static int duration_loop_2_to_0 = 0x7f0a0010;
    public static int duration_prepare_to_loop0 = 0x7f0a0011;
    public static int duration_random_to_loop1 = 0x7f0a0012;
    public static int stopwatch_lap_animation_duration = 0x7f0a004f;
    public static int timer_picker_show_count = 0x7f0a0050;

    /**
     * The private constructor blocks instantiation; fields are read statically.
     */
    private R$integer() {
    }
}
