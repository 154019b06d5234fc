/*
 * Sizes a header background view from a per-position dimension array and hides the view when the
 * resulting height is zero. setHeaderBgHeight is the entry point. applyHeaderBgHeight looks up the
 * height through getHeaderBgHeight and writes it into the view's layout params.
 * updateHeaderBgVisibility then reads that same height back, so the visibility step must run after
 * the height is applied.
 */
package app.clock.ui

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.utils.StatusBarUtil
import logging.Logger

object UiHelper {
    // Configured header height plus the status bar, or 0 when none is configured
    @JvmStatic
    fun getHeaderBgHeight(context: Context, position: Int): Int {
        // Position indexes the header_bg_height array, and an index with no dimension yields the
        // default 0. The typed array is recycled right after the single read.
        val obtainTypedArray = context.resources.obtainTypedArray(R.array.header_bg_height)
        val i: Int = obtainTypedArray.getDimensionPixelSize(position, 0)
        obtainTypedArray.recycle()
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
        // The status bar height is added only to a nonzero dimension. For example, 120 px with a
        // 60 px bar gives 180, while 0 stays 0 so the header can later be set to GONE.
        if (i != 0) {
            return i + statusBarHeight
        }
        return i
    }

    @JvmStatic
    fun setArchViewHeight(view: View?, height: Int) {
        if (view == null) {
            Logger.warn("UiHelper", "setArchViewHeight: mHeaderBg is null")
            return
        }
        // The cast assumes the view's params are RelativeLayout params and throws for any other
        // type. Assigning layoutParams back makes the view request a new layout.
        val params = view.layoutParams as RelativeLayout.LayoutParams
        params.height = height
        view.layoutParams = params
    }

    @JvmStatic
    fun setHeaderBgHeight(context: Context?, view: View?, position: Int) {
        Logger.debug("UiHelper", "setHeaderBgHeight: ")
        applyHeaderBgHeight(context, view, position)
        updateHeaderBgVisibility(view)
    }

    private fun updateHeaderBgVisibility(view: View?) {
        if (view == null) {
            Logger.warn("UiHelper", "updateHeaderBgVisibility: header bg is null")
            return
        }
        // This reads whatever height the view currently has. When applyHeaderBgHeight skipped the
        // update because context was null, it reflects the previous height.
        if (view.getLayoutParams().height == 0) {
            view.setVisibility(View.GONE)
        } else {
            view.setVisibility(View.VISIBLE)
        }
    }

    fun applyHeaderBgHeight(context: Context?, view: View?, position: Int) {
        Logger.debug("UiHelper", "setHeaderBgHeight: position = $position")
        if (view == null) {
            Logger.warn("UiHelper", "setHeaderBgHeight: mHeaderBg is null")
        } else if (context == null) {
            Logger.warn("UiHelper", "setHeaderBgHeight: context is null")
        } else {
            val ss = arrayOfNulls<String>(1)
            val height = getHeaderBgHeight(context, position)
            ss[0] = "setArchViewHeight: height = $height"
            Logger.debug("UiHelper", *ss)
            setArchViewHeight(view, height)
        }
    }
}
