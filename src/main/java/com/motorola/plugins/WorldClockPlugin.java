/*
 * A view-type plugin interface whose annotation reuses its ACTION and VERSION constants, keeping
 * them in step.
 */
package com.motorola.plugins;

import com.motorola.plugin.sdk.annotations.ProvidesInterface;

@ProvidesInterface(action = WorldClockPlugin.ACTION,
        version = WorldClockPlugin.VERSION)
public interface WorldClockPlugin extends ViewTypePlugin {
    String ACTION = "com.motorola.plugin.action.PLUGIN_WORLD_CLOCK";

    int VERSION = 3;
}
