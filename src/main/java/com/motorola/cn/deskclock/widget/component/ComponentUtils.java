package com.motorola.cn.deskclock.widget.component;

/**
 * Shared choices of the bar components.
 */
final class ComponentUtils {
    private ComponentUtils() {
    }

    /**
     * A bar whose style names no divider draws the app's own top divider (bottom_bar_divider).
     */
    static boolean useDefaultDivider() {
        return true;
    }
}
