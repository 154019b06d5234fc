/*
 * Declares a view-type plugin interface whose ProvidesInterface annotation takes action and
 * version from its own constants.
 */
package com.motorola.plugins;

import com.motorola.plugin.sdk.annotations.ProvidesInterface;

@ProvidesInterface(action = SmallWorldClockPlugin.ACTION,
        version = SmallWorldClockPlugin.VERSION)
public interface SmallWorldClockPlugin extends ViewTypePlugin {
    String ACTION = "com.motorola.plugin.action.PLUGIN_SMALL_WORLD_CLOCK";

    int VERSION = 1;
}
