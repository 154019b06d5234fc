/*
 * Answers device and app state questions: whether network use is allowed, whether the user is in
 * the foreground, connectivity, a system region property, package state and orientation. The
 * methods are independent. canUseNetwork and isHorizontalLayout read the application context from
 * AppRuntimeState and return false when it is missing.
 */
package com.motorola.cn.deskclock.alarmclock.uitls

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.UserManager
import android.text.TextUtils
import logging.DebugLog
import prefs.AlarmClockPreferences

object DeviceUtils2 {
    private const val TAG = "DeviceUtils"

    fun canUseNetwork(): Boolean {
        val context = AppRuntimeState.INSTANCE.getContext()
        if (context == null) {
            DebugLog.info(TAG, false, "canUseNetwork: application is null ,so return false")
            return false
        }
        // Allowed when shouldSkipCtaDialog is true or AppRuntimeState reports enabled; the !!
        // throws if getInstance returns null.
        return AlarmClockPreferences.getInstance(context)!!.shouldSkipCtaDialog()
                || AppRuntimeState.INSTANCE.isEnabled()
    }

    fun isUserForeground(context: Context): Boolean {
        val userManager =
            context.getSystemService(Context.USER_SERVICE) as UserManager
        // isUserForeground exists only from API 31, so on older releases every user counts as
        // foreground.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            userManager.isUserForeground
        } else {
            true
        }
    }

    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        // No active network gives false.
        return manager.activeNetworkInfo?.isConnected ?: false
    }

    fun getSystemProperty(key: String?): String? = try {
        // SystemProperties is a hidden platform class reached by reflection; any exception, such
        // as a missing class or method, yields null.
        val clazz = Class.forName("android.os.SystemProperties")
        val getMethod = clazz.getMethod("get", String::class.java)

        getMethod?.run {
            invoke(clazz, key) as String
        }
    } catch (e: Exception) {
        DebugLog.info(TAG, false, "getSystemProperty Exception")
        null
    }

    fun isRegionRow(): Boolean {
        val region = getSystemProperty("ro.config.zui.region")
        DebugLog.info(TAG, false, "isRegionRow: region is $region")
        // A null or empty property gives false; otherwise the match ignores case, so "ROW" also
        // counts.
        if (!TextUtils.isEmpty(region)) {
            return "row".equals(region, ignoreCase = true)
        }
        return false
    }

    fun isPackageEnabled(context: Context, packageName: String?): Boolean {
        val packageManager = context.packageManager
        var packageInfo: PackageInfo? = null
        var app: ApplicationInfo? = null
        try {
            packageInfo = packageManager.getPackageInfo(packageName!!, 0)
            app = packageManager.getApplicationInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // True only when both lookups succeed and the app is enabled. An unknown package is caught
        // and gives false, but a null name throws at the !! and the catch does not cover it.
        return (packageInfo != null) && (app?.enabled == true)
    }

    /**
     * True while the app runs in landscape: bottom bar items then put icon and text side by side.
     * Without an application context the vertical layout is used.
     */
    fun isHorizontalLayout(): Boolean {
        val context = AppRuntimeState.INSTANCE.getContext() ?: return false
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }
}
