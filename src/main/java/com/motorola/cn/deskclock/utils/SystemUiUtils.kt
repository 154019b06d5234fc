/*
 * Sets the colour, icon tone and visibility of the status and navigation bars on an activity's
 * window. Most methods that take a nullable activity log and return when it is null. Requests for
 * dark icons are dropped in dark mode. updateSystemBars picks the status icon tone from
 * orientation, multi-window mode, a light-mode check and night mode.
 */
package com.motorola.cn.deskclock.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import logging.Logger

object SystemUiUtils {

    /**
     * True only when DeviceUtils.isCliDisplay holds for the activity and its night bit is "no";
     * every other case gives false.
     */
    private fun isLightMode(activity: Activity?): Boolean {
        if (DeviceUtils.isCliDisplay(activity)) {
            activity?.let {
                return it.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO
            }
        }
        return false
    }

    fun isDarkMode(context: Context): Boolean {
        return context.resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    fun isNightMode(context: Context): Boolean {
        return context.resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity?, colorId: Int) {
        if (activity == null) {
            Logger.i("SystemUiUtils", "setStatusBarColor : activity is null")
            return
        }
        if (FeatureFlags.isImmersiveSupported()) {
            // The window must draw the system bar backgrounds and must not be translucent for
            // statusBarColor to take effect. colorId is a colour resource id that is resolved
            // here, unlike the raw colour that setNavbarColor takes.
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity.window.statusBarColor =  activity.resources.getColor(colorId)
        }
    }

    // Dark status bar icons are never used in dark mode
    @JvmStatic
    fun setDarkStatusIcon(activity: Activity?, isDark: Boolean) {
        if (activity == null) {
            Logger.i("SystemUiUtils", "setDarkStatusIcon : activity is null")
            return
        }
        val darkIcon = if (isDarkMode(activity)) false else isDark
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val decorView = activity.window.decorView
        // Only the light-status-bar bit is toggled, so other visibility flags already on the decor
        // view are kept.
        var vis = decorView.systemUiVisibility
        vis = if (darkIcon) {
            vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        decorView.systemUiVisibility = vis
    }

    fun setLightNavigationBar(activity: Activity?, lightNavigationBar: Boolean) {
        if (activity == null) {
            Logger.i("SystemUiUtils", "setLightNavigationBar : activity is null")
            return
        }
        val darkIcon = if (isDarkMode(activity)) false else lightNavigationBar
        // As with the status bar, only the light-navigation-bar bit changes, and dark mode always
        // clears it.
        var flags = activity.window.decorView.systemUiVisibility
        flags = if (darkIcon) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
        activity.window.decorView.systemUiVisibility = flags
    }

    fun setNavbarColor(activity: Activity?, color: Int) {
        if (activity == null) {
            Logger.i("SystemUiUtils", "setNavbarColor : activity is null")
            return
        }
        if (FeatureFlags.isImmersiveSupported()) {
            val window = activity.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.navigationBarColor = color
        }
    }

    @JvmStatic
    fun setLayoutInCutout(window: Window) {
        if (FeatureFlags.isEdgeToEdgeSupported()) {
            // The flags are changed on the window's attributes object and then assigned back, and
            // that assignment makes the window apply them. Short-edges mode lets content extend
            // into the display cutout.
            val layoutParams = window.attributes.apply {
                systemUiVisibility =
                    View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            window.attributes = layoutParams
        }
    }

    @JvmStatic
    fun setNavbarTransparent(activity: Activity?) {
        if (activity == null) {
            Logger.i("SystemUiUtils", "setNavbarTransparent : activity is null")
            return
        }
        // This replaces all existing visibility flags, including any light-icon bits, and lays
        // content out behind both bars before the navigation bar is made transparent.
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        setNavbarColor(activity, Color.TRANSPARENT)
    }

    fun resetStatusBar(activity: Activity?) {
    }

    /** Shows or hides the status and navigation bars. */
    @JvmStatic
    fun setSystemBarsVisible(activity: Activity, visible: Boolean) {
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        if (visible) {
            controller.show(WindowInsetsCompat.Type.systemBars())
        } else {
            controller.hide(WindowInsetsCompat.Type.systemBars())
        }
    }

    /** Hidden bars come back for a moment on a swipe from the edge. */
    @JvmStatic
    fun applyImmersive(activity: Activity) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }


    fun updateSystemBars(activity: Activity?) {
        // Landscape, that light-mode check, or multi-window asks for dark icons. Otherwise night
        // mode asks for light icons, and a null activity that reaches that test throws. In dark
        // mode, setDarkStatusIcon turns every dark request into light icons.
        if (FeatureFlags.isLandscape(activity) || isLightMode(activity) || (activity?.isInMultiWindowMode == true)) {
            setDarkStatusIcon(activity, true)
        } else if (isNightMode(activity!!)) {
            setDarkStatusIcon(activity, false)
        } else {
            setDarkStatusIcon(activity, true)
        }
    }
}
