/*
 * Shows one small dot per page in a centered horizontal row and highlights the current page's dot.
 * setPageCount rebuilds the dots and selects the first one; setCurrentPage then gives only the dot
 * at the given index the selected background.
 */
package com.motorola.cn.deskclock.worldclock.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.TimeUtils

class WcCliFewDataIndicatorView : LinearLayout {
    private var dotViews: MutableList<View?> = ArrayList()
    /**
     * Set by the three-argument constructor, which the other two delegate to, so it is non-null
     * before setPageCount runs.
     */
    private var context: Context? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.context = context
        gravity = Gravity.CENTER
        orientation = HORIZONTAL
    }

    fun setPageCount(allPage: Int) {
        dotViews.clear()
        this.removeAllViews()
        // With fewer than two pages the view stays empty, so setCurrentPage has nothing to change.
        if (allPage < 2) {
            return
        }
        val dotLength = TimeUtils.dpToPx(context!!, 4f) // dot的直径
        val margin = TimeUtils.dpToPx(context!!, 2f) // margin的距离
        // All dots share one params object: 4 dp squares with 2 dp on each side, which spaces
        // their centers 8 dp apart.
        val params = LinearLayout.LayoutParams(dotLength, dotLength)
        params.setMargins(margin, 0, margin, 0)
        for (i in 0 until allPage) {
            val view = View(context)
            view.setBackgroundResource(R.drawable.indicator_normal_bg)
            addView(view, params)
            dotViews.add(view)
        }
        if (dotViews.size > 0) {
            dotViews[0]!!.setBackgroundResource(R.drawable.indicator_select_bg)
        }
    }

    fun setCurrentPage(selected: Int) {
        for (i in dotViews.indices) {
            // An index outside the dot range leaves every dot in the normal state.
            if (i == selected) {
                dotViews[i]!!.setBackgroundResource(R.drawable.indicator_select_bg)
            } else {
                dotViews[i]!!.setBackgroundResource(R.drawable.indicator_normal_bg)
            }
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
}
