/*
 * Static helpers that adjust an Activity's status and navigation bars and read night mode,
 * keyguard and screen-on state. Most setters log and return early on a null activity, and bar
 * colors are applied only when FeatureFlags reports immersive support. The icon setters read the
 * current systemUiVisibility and set or clear one bit. setNavbarTransparent overwrites the whole
 * value, so calling it after setDarkStatusIcon or setLightNavigationBar discards their bits.
 * setStatusColorExcludeAlarm picks the icon shade from orientation, display type, multi-window and
 * night mode.
 */
package com.motorola.plugin.aura.notif

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.PowerManager
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.deskclock.utils.FeatureFlags

object SystemUiUtils {

    private const val TAG = "SystemUiUtils"


    fun setLandTheme(activity: Activity?) {

    }



    /**
     * Switches the status bar icons between dark and light; in dark mode the icons are always light.
     */
    @JvmStatic
    fun setDarkStatusIcon(activity: Activity?, bDark: Boolean) {
        // true sets the light-status-bar bit, which draws dark icons, and false clears it. Night
        // mode forces the clearing path.
        var bDark = bDark
        if (activity == null) {
            Log.e(TAG, "setDarkStatusIcon : activity is null");
            return
        }
        if (getDarkModeStatus(activity)) {
            bDark = false
        }
        // The window must draw its own bar backgrounds for the light-status-bar bit to take
        // effect.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val view = activity.window.decorView
        val vis = view.systemUiVisibility
        view.systemUiVisibility =
            if (bDark) vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    @JvmStatic
    fun setFullScreenOnP(window: Window) {
        // Does nothing unless edge-to-edge is supported. Otherwise it replaces, rather than
        // merges, the systemUiVisibility in the window attributes and lets content extend into the
        // short-edge cutout.
        if (!FeatureFlags.isEdgeToEdgeSupported()) {
            return
        }
        val attrib = window.attributes
        attrib.systemUiVisibility = 0x0802 //(SYSTEM_UI_FLAG_IMMERSIVE | SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        attrib.layoutInDisplayCutoutMode = 1 //LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        window.attributes = attrib
    }

    @JvmStatic
    fun setNavbarTransparent(activity: Activity?) {
        if (activity == null) {
            Log.e(TAG, "setNavbarTransparent : activity is null");
            return
        }
        val view = activity.window.decorView
        // Assignment replaces every existing visibility bit, including any light icon bits, with
        // layout flags that let content draw behind both bars. The transparent color that follows
        // applies only if immersive mode is supported.
        view.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setNavbarColor(activity, Color.TRANSPARENT)
    }

    /**
     * Sets the status bar background to the given color resource.
     */
    @JvmStatic
    fun setStatusBarColor(activity: Activity?, colorResId: Int) {
        if (activity == null) {
            Log.e(TAG, "setStatusBarColor : activity is null");
            return
        }
        if (FeatureFlags.isImmersiveSupported()) {
            val window = activity.window
            // Translucent status has to be cleared, or statusBarColor would not be used.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = activity.resources.getColor(colorResId)
        }
    }

    /**
     * True only when the night bits of uiMode say night, so an undefined night mode counts as
     * false. isNightMode computes the same test.
     */
    fun getDarkModeStatus(context: Context): Boolean {
        val mode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return mode == Configuration.UI_MODE_NIGHT_YES
    }

    fun hasScreenLocked(activity: Activity?): Boolean {
        val keyguardManager = activity?.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return keyguardManager.isKeyguardLocked
    }

    fun isNightMode(context: Context): Boolean {
        return context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    fun isScreenOn(activity: Activity?): Boolean {
        val powerManager = activity?.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isInteractive // if return true, screen is ON
    }

    fun setLightNavigationBar(activity: Activity?, light: Boolean) {
        if (activity == null) {
            Log.e(TAG, "setLightNavigationBar : activity is null");
            return
        }
        // Same rule as setDarkStatusIcon: in night mode the light-navigation-bar bit is always
        // cleared, which keeps the navigation icons light.
        var lgt = light
        if (getDarkModeStatus(activity)) {
            lgt = false
        }
        val view = activity.window.decorView
        var flags = view.systemUiVisibility
        flags = if (lgt) flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR else flags and (View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv())
        activity.window.decorView.systemUiVisibility = flags
    }

    fun setNavbarColor(activity: Activity?, @ColorInt color: Int) {
        if (activity == null) {
            Log.e(TAG, "setNavbarColor : activity is null");
            return
        }
        if (FeatureFlags.isImmersiveSupported()) {
            val window = activity.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.navigationBarColor = color
        }
    }

    fun setStatusColorExcludeAlarm(activity: Activity?) {
        // Landscape, a light cli display or multi-window mode request dark icons; otherwise night
        // mode requests light icons and day mode dark. Because setDarkStatusIcon forces light
        // icons in night mode, the first branch also ends with light icons when night mode is on.
        if (FeatureFlags.isLandscape(activity) || isCliLight(activity) ||
            activity?.isInMultiWindowMode == true) {
            setDarkStatusIcon(activity, true)
            return
        } else if (isNightMode(activity!!)) {
            setDarkStatusIcon(activity, false)
            return
        } else {
            setDarkStatusIcon(activity, true)
            return
        }
    }

    private fun isCliLight(activity: Activity?): Boolean {
        // True only when DeviceUtils.isCliDisplay holds and the night bits of uiMode equal 16.
        // With a null activity the null-aware call chain yields null, which never equals 16.
        return if (DeviceUtils.isCliDisplay(activity) && activity?.getResources()
                ?.getConfiguration()?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) == 16
        ) true else return false
    }
}
