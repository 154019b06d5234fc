/*
 * Lists int ids for six raw resources, which Resources.openRawResource can open as a byte stream
 * by id, and the class cannot be instantiated.
 */
package com.motorola.cn.deskclock;

public final class R$raw {
    public static int countdown = 2131820544;
    public static int default_timer_ring = 2131820545;
    public static int notification_empty = 2131820546;
    public static int rain_40s = 2131820547;
    public static int stop_watch_ring = 2131820548;
    public static int time_select = 2131820549;

    private R$raw() {
    }
}
