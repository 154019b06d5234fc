/*
 * Holds the integer IDs of the app's animation resources, which code hands to animation loading
 * calls. None of these fields is the animation itself.
 */
package com.motorola.cn.deskclock;

public final class R$anim {
    public static int dialog_enter = 0x7f010020;
    public static int dialog_exit = 0x7f010021;
    public static int in_from_bottom = 0x7f010023;
    public static int in_from_top = 0x7f010024;
    public static int out_to_bottom = 0x7f010034;
    public static int out_to_top = 0x7f010035;
    public static int push_down_out = 0x7f010036;
    public static int push_up_in = 0x7f010037;
    public static int timer_dial = 0x7f010038;
    public static int world_clock_in_from_bottom = 0x7f010039;
    public static int world_clock_out_to_bottom = 0x7f01003a;

    /**
     * The private constructor blocks instantiation, so the class only groups static IDs.
     */
    private R$anim() {
    }
}
