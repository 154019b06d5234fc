/*
 * Gives five mipmap names their int resource ids, which run consecutively from 2131689472 to
 * 2131689476, and no instance can be created.
 */
package com.motorola.cn.deskclock;

public final class R$mipmap {
    public static int ic_launcher_alarmclock = 2131689472;
    public static int launcher_clock_bg = 2131689473;
    public static int launcher_clock_hour = 2131689474;
    public static int launcher_clock_minute = 2131689475;
    public static int launcher_clock_top = 2131689476;

    private R$mipmap() {
    }
}
