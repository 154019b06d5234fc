package com.motorola.plugin.core

import android.util.Log

/**
 * Writes the text [lazyMessage] builds to the log under [tag] at [level]. The text is built only
 * when [enable] is set, so callers pass enable = false for lines that are off.
 */
fun trace(
    tag: String = "PluginCore",
    level: Level = Level.VERBOSE,
    enable: Boolean = true,
    lazyMessage: () -> String
) {
    if (!enable) return
    Log.println(level.priority, tag, lazyMessage())
}
