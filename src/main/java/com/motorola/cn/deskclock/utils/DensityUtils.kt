package com.motorola.cn.deskclock.utils

import android.content.Context

/**
 * dp to pixels by the display density, rounded to the nearest pixel.
 */
object DensityUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * The big timer card (plugin aura/bigtimer) replaces the cover-display timer card on the
     * Aura devices, whose cover display has room for it.
     */
    @JvmStatic
    fun isBigTimerEnabled(): Boolean {
        return DeviceUtils.isAura()
    }
}
