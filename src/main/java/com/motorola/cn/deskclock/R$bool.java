/*
 * Holds the IDs of the app's boolean resources, which code turns into true or false through
 * resource lookups. The private constructor keeps the class a pure namespace.
 */
package com.motorola.cn.deskclock;

public final class R$bool {
    public static int config_dockAppEnabled = 0x7f050002;
    public static int config_rotateAlarmAlert = 0x7f050005;
    public static int config_rotateCountDownAlert = 0x7f050006;
    public static int default_circle_indicator_centered = 0x7f050007;
    public static int default_circle_indicator_snap = 0x7f050008;
    public static int lightStatusBar = 0x7f050009;

    private R$bool() {
    }
}
