package com.motorola.cn.deskclock.alarmclock.uitls

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.utils.StatusBarUtil
import logging.Logger

/**
 * Helper for header background height and visibility.
 */
object HeaderLayoutHelper {

    /**
     * Returns the header background height for the given position, including the status bar
     * height when it is non-zero.
     */
    @JvmStatic
    fun getHeaderBgHeight(context: Context, position: Int): Int {
        // An index beyond the array also yields the default 0.
        val typedArray = context.resources.obtainTypedArray(R.array.header_bg_height)
        val header_bg_height = typedArray.getDimensionPixelSize(position, 0)
        typedArray.recycle()
        val size = StatusBarUtil.getStatusBarHeight(context)
        // A zero entry means this position has no header. It stays zero, so the status bar height
        // is not added and the view is later set to GONE. An entry of 120 px with a 24 px status
        // bar gives 144.
        return if (header_bg_height == 0) header_bg_height else header_bg_height + size
    }

    /**
     * Applies height to the header background view.
     *
     * @param archView Target archView; may be null
     * @param height Height in pixels to set for [archView]
     */
    @JvmStatic
    fun setArchViewHeight(archView: View?, height: Int) {
        if (archView == null) {
            Logger.w("UiHelper", "setArchViewHeight: mHeaderBg is null")
            return
        }
        // The cast requires the parent to be a RelativeLayout. Any other LayoutParams type throws
        // ClassCastException.
        val lp = archView.layoutParams as RelativeLayout.LayoutParams
        lp.height = height
        archView.layoutParams = lp
    }

    /**
     * Sets the header background height and hides the view when the height is zero.
     */
    @JvmStatic
    fun setHeaderBgHeightAndVisibility(context: Context?, headerBg: View?, position: Int) {
        Logger.d("UiHelper", "setHeaderBgHeight: ")
        // The height must be set first, because the visibility step reads layoutParams.height.
        setHeaderBgHeight(context, headerBg, position)
        updateHeaderBgVisibility(headerBg)
    }

    private fun updateHeaderBgVisibility(headerBg: View?) {
        if (headerBg == null) {
            Logger.w("UiHelper", "updateHeaderBgVisibility: header bg is null")
            return
        }
        // The view is hidden only at exactly zero height.
        if (headerBg.layoutParams.height == 0) {
            headerBg.visibility = View.GONE
        } else {
            headerBg.visibility = View.VISIBLE
        }
    }

    /**
     * Sets the header background height for the given position.
     */
    fun setHeaderBgHeight(context: Context?, headerBg: View?, position: Int) {
        Logger.d("UiHelper", "setHeaderBgHeight: position = $position")
        if (headerBg == null) {
            Logger.w("UiHelper", "setHeaderBgHeight: mHeaderBg is null")
            return
        }
        context ?: run {
            Logger.w("UiHelper", "setHeaderBgHeight: context is null")
            return
        }
        val height = getHeaderBgHeight(context, position)
        Logger.d("UiHelper", "setArchViewHeight: height = $height")
        setArchViewHeight(headerBg, height)
    }
}
