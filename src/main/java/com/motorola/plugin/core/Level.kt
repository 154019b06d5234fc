package com.motorola.plugin.core

import android.util.Log

/**
 * Importance of a trace line; each maps to the android.util.Log priority it is written with.
 */
enum class Level(val priority: Int) {
    VERBOSE(Log.VERBOSE),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR)
}
