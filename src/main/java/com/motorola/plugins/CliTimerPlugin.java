/*
 * A view-type plugin interface; its annotation reads action and version from the constants below.
 */
package com.motorola.plugins;

import com.motorola.plugin.sdk.annotations.ProvidesInterface;

@ProvidesInterface(action = CliTimerPlugin.ACTION,
        version = CliTimerPlugin.VERSION)
public interface CliTimerPlugin extends ViewTypePlugin {
    String ACTION = "com.motorola.plugin.action.PLUGIN_CLI_TIMER";

    int VERSION = 1;
}
