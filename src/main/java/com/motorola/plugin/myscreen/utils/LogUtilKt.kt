package com.motorola.plugin.myscreen.utils

import android.os.Build

/**
 * User builds log debug output only with the intcfg tag; other build types always do.
 */
val SMART_SERVICE_DEBUG = if (Build.TYPE == "user") {
    Build.TAGS.contains("intcfg")
} else {
    true
}
