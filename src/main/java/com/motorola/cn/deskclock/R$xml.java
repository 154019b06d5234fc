/*
 * Holds int ids for four XML resources, and its settings value differs from R$layout.settings.
 */
package com.motorola.cn.deskclock;

public final class R$xml {
    public static int cards = 2132082688;
    public static int settings = 2132082689;
    public static int stop_watch_provider = 2132082690;
    public static int timer_provider = 2132082691;

    private R$xml() {
    }
}
