/*
 * Maps five menu names to int resource ids, the kind MenuInflater.inflate accepts, and a private
 * constructor blocks instances.
 */
package com.motorola.cn.deskclock;

public final class R$menu {
    public static int bottom_navigation_menu = 2131623936;
    public static int cities_menu = 2131623937;
    public static int desk_clock_menu = 2131623938;
    public static int settings_menu = 2131623939;
    public static int world_clock_menu = 2131623940;

    private R$menu() {
    }
}
