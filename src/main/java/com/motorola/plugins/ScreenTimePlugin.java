/*
 * Adds no methods to ViewTypePlugin; @ProvidesInterface reads its ACTION string and VERSION 1
 * constants.
 */
package com.motorola.plugins;

import com.motorola.plugin.sdk.annotations.ProvidesInterface;

@ProvidesInterface(action = ScreenTimePlugin.ACTION, version = ScreenTimePlugin.VERSION)
public interface ScreenTimePlugin extends ViewTypePlugin {

    String ACTION = "com.motorola.plugin.action.PLUGIN_SCREEN_TIME";

    int VERSION = 1;
}
