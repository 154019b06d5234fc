/*
 * Holds int ids for nine plural-string resources, which Resources.getQuantityString takes together
 * with a count to choose wording suited to that quantity. The private constructor prevents
 * instances.
 */
package com.motorola.cn.deskclock;

public final class R$plurals {
    public static int Nhours_description = 2131755008;
    public static int Nhours_description_after = 2131755009;
    public static int Nhours_description_after_cli = 2131755010;
    public static int Nhours_description_after_screen = 2131755011;
    public static int Nhours_description_before = 2131755012;
    public static int Nhours_description_before_cli = 2131755013;
    public static int Nhours_description_before_screen = 2131755014;
    public static int Nminutes_description = 2131755015;
    public static int Nseconds_description = 2131755016;

    private R$plurals() {
    }
}
