/*
 * Extends ViewTypePlugin with no added methods, only the ACTION string and VERSION 1 that its
 * @ProvidesInterface annotation reads.
 */
package com.motorola.plugins;

import com.motorola.plugin.sdk.annotations.ProvidesInterface;

/**
 * Interface allows dynamically load/unload RelaxoCutePlugin
 */
@ProvidesInterface(action = RelaxoCutePlugin.ACTION, version = RelaxoCutePlugin.VERSION)
public interface RelaxoCutePlugin extends ViewTypePlugin {

    String ACTION = "com.motorola.plugin.action.PLUGIN_RELAXO_CUTE";

    int VERSION = 1;
}
