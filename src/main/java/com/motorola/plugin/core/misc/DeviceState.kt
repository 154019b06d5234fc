package com.motorola.plugin.core.misc

import android.app.ActivityManager
import android.content.Context
import android.os.Build

/**
 * What the device allows the host to do in the background; the channel waits longer before it
 * binds a lost service again on a low-RAM device or when the host is background-restricted.
 */
class DeviceState(context: Context) {

    private val activityManager = context.getSystemService(ActivityManager::class.java)

    val isLowRamDevice: Boolean
        get() = activityManager?.isLowRamDevice ?: false

    /** Whether the user has restricted [context]'s app from running in the background. */
    fun willRunInRestrictedMode(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false
        return context.getSystemService(ActivityManager::class.java)?.isBackgroundRestricted ?: false
    }
}
