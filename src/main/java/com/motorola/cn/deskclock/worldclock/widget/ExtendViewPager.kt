/*
 * Wraps ViewPager so that swipe paging is off until setPagingEnabled(true) is called. Both touch
 * hooks defer to ViewPager only when paging is enabled.
 */
package com.motorola.cn.deskclock.worldclock.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class ExtendViewPager : ViewPager{
    private var pagingEnabled = false

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    /**
     * Returning false in both hooks means the pager neither intercepts nor consumes touches, so
     * its children and parents receive them.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (pagingEnabled) {
            super.onInterceptTouchEvent(event)
        } else false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (pagingEnabled) {
            super.onTouchEvent(event)
        } else false

    }

    fun setPagingEnabled(pagingEnabled: Boolean) {
        this.pagingEnabled = pagingEnabled
    }
}
