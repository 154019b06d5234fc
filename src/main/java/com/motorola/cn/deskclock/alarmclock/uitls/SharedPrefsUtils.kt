/*
 * Opens a named SharedPreferences file, first moving it into device-protected storage when
 * FeatureFlags.isMultiWindowSupported is true.
 */
package com.motorola.cn.deskclock.alarmclock.uitls

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.TextUtils
import com.motorola.cn.deskclock.utils.FeatureFlags
import logging.DebugLog

object SharedPrefsUtils {
    fun getSharedPrefs(context: Context, name: String): SharedPreferences {
        var prefName = name
        var ctx = context
        // With the flag off, the original context and name are used as given, even an empty name.
        if (FeatureFlags.isMultiWindowSupported()) {
            // Shared preferences are migrated to device-protected storage.
            if (TextUtils.isEmpty(prefName)) {
                @Suppress("DEPRECATION")
                prefName = PreferenceManager.getDefaultSharedPreferencesName(ctx)
            }
            DebugLog.debug("FbeUtils", false, "Default shared preference name is : $prefName")

            ctx = getDeviceProtectedContext(ctx)
            // A failed move is only logged, and the file is still opened from device-protected
            // storage.
            if (!ctx.moveSharedPreferencesFrom(context, prefName)) {
                DebugLog.debug("FbeUtils", false, "Failed to migrate shared preferences")
            }
        }
        return ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    }

    /**
     * Device-protected storage can be read before the user first unlocks the device.
     */
    fun getDeviceProtectedContext(context: Context): Context {
        return context.createDeviceProtectedStorageContext()
    }
}
