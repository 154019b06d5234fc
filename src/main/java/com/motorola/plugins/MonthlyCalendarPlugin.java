/*
 * Declares no methods beyond ViewTypePlugin, only the ACTION string and VERSION 1 that
 * @ProvidesInterface publishes.
 */
package com.motorola.plugins;

import com.motorola.plugin.sdk.annotations.ProvidesInterface;

@ProvidesInterface(action = MonthlyCalendarPlugin.ACTION,
                   version = MonthlyCalendarPlugin.VERSION)
public interface MonthlyCalendarPlugin extends ViewTypePlugin {

    String ACTION = "com.motorola.plugin.action.PLUGIN_MONTHLY_CALENDAR";

    int VERSION = 1;
}
