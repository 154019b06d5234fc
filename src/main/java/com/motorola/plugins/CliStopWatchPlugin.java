/*
 * Plugin interface published through @ProvidesInterface with its ACTION string and VERSION 1,
 * adding nothing to ViewTypePlugin.
 */
package com.motorola.plugins;

import com.motorola.plugin.sdk.annotations.ProvidesInterface;

@ProvidesInterface(action = CliStopWatchPlugin.ACTION,
        version = CliStopWatchPlugin.VERSION)
public interface CliStopWatchPlugin extends ViewTypePlugin {
    String ACTION = "com.motorola.plugin.action.PLUGIN_CLI_STOPWATCH";

    int VERSION = 1;
}
