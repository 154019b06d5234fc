/*
 * Declares a view-type plugin interface; its ProvidesInterface annotation takes both action and
 * version from the constants below.
 */
package com.motorola.plugins;

import com.motorola.plugin.sdk.annotations.ProvidesInterface;

@ProvidesInterface(action = XLargeWorldClockPlugin.ACTION,
        version = XLargeWorldClockPlugin.VERSION)
public interface XLargeWorldClockPlugin extends ViewTypePlugin {
    String ACTION = "com.motorola.plugin.action.PLUGIN_XLARGE_WORLD_CLOCK";

    int VERSION = 1;
}
