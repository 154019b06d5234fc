/*
 * Answers questions about the device and locale for UI code. Most capability checks return a fixed
 * true. The locale checks test substrings of the default Locale's string form. isLandscape works
 * out orientation from the display rotation in normal UI mode and from the configuration
 * otherwise.
 */
package com.motorola.cn.deskclock.utils

import android.app.Activity
import android.content.res.Configuration
import android.view.Surface
import com.motorola.cn.deskclock.alarmclock.uitls.AppRuntimeState
import java.util.Locale

object FeatureFlags {
    /**
     * Matches any locale string containing "zh", such as "zh_CN" or "zh_TW".
     */
    fun isChineseLocale(): Boolean {
        val language =
            Locale.getDefault().toString()
        return language.contains("zh")
    }

    fun isTraditionalChinese(): Boolean {
        val language =
            Locale.getDefault().toString()

        // Only the Taiwan and Hong Kong regions count, so "zh_CN" gives false and "zh_HK" gives
        // true.
        return language?.contains("zh_TW") == true || language?.contains("zh_HK") == true
    }

    @JvmStatic
    fun isCutoutSupported(): Boolean {
        return true
    }

    fun isImmersiveSupported(): Boolean {
        return true
    }

    fun isGestureNavSupported(): Boolean {
        return true
    }

    @JvmStatic
    fun isBlurSupported(): Boolean {
        return true
    }

    fun isMultiWindowNormal(activity: Activity?): Boolean {
        // True only when the activity is in multi-window mode and its UI mode type is normal; a
        // null activity gives false.
        if ((activity != null) && (activity.isInMultiWindowMode
                    ) && (activity.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_NORMAL)
        ) {
            return true
        }
        return false
    }

    @JvmStatic
    fun isMultiWindowSupported(): Boolean {
        return true
    }

    @JvmStatic
    fun isRoundCornerSupported(): Boolean {
        return true
    }

    @JvmStatic
    fun isLandscape(activity: Activity?): Boolean {
        if (activity == null) {
            // With no activity, the application context's configuration decides, and that context
            // must be available.
            val orientation = AppRuntimeState.INSTANCE.getContext()!!.getResources().getConfiguration().orientation
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return true
            }
            return false
        }

        // In normal UI mode, decide by the display rotation
        if ((activity.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK ==
                    Configuration.UI_MODE_TYPE_NORMAL)) {
            val rotation = activity.windowManager.defaultDisplay.rotation
            // Because isMultiWindowSupported is true, a rotation of 90 or 270 counts as landscape
            // only outside multi-window, so a rotated device in split screen gives false.
            if ((isMultiWindowSupported() && ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && !activity.isInMultiWindowMode)) || (!isMultiWindowSupported() && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270))) {
                return true
            } else
                return false
        }

        return activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    }

    fun isEdgeToEdgeSupported(): Boolean {
        return true
    }

    fun isDarkModeSupported(): Boolean {
        return true
    }

    fun isAmPmTextEnabled(): Boolean {
        return true
    }

    /**
     * On the cover display the memo is edited in its own editor instead of in the dialog.
     */
    fun shouldUseInlineEditor(activity: Activity?): Boolean {
        return DeviceUtils.isCliDisplay(activity)
    }
}
