/*
 * Resizes an activity's content view to the visible window height when more than a quarter of the
 * root view is covered, and restores its original height otherwise. show builds an instance whose
 * global layout listener, registered in init, runs this check on every layout pass.
 */
package com.motorola.cn.deskclock.alarmclock.uitls

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

class ContentHeightAdjuster private constructor(activity: Activity) {
    private val contentView: View = (activity.findViewById<View>(android.R.id.content) as FrameLayout).getChildAt(0)
    private val contentLayoutParams: FrameLayout.LayoutParams = contentView.layoutParams as FrameLayout.LayoutParams
    private val originalHeight: Int = contentLayoutParams.height
    private var lastVisibleHeight: Int = 0

    init {
        contentView.viewTreeObserver.addOnGlobalLayoutListener { adjustLayout() }
    }

    private fun visibleHeight(): Int {
        val visibleBounds = Rect()
        contentView.getWindowVisibleDisplayFrame(visibleBounds)
        return visibleBounds.bottom - visibleBounds.top
    }

    private fun adjustLayout() {
        val visibleHeightNew = visibleHeight()
        // lastVisibleHeight starts at 0, so the first pass adjusts; the comparison stops the
        // requestLayout below from looping.
        if (visibleHeightNew != lastVisibleHeight) {
            val rootHeight = contentView.rootView.height
            val heightDifference = rootHeight - visibleHeightNew
            // Example: root 2000 and visible 1200 give a difference of 800, above 500, so the
            // height becomes 1200.
            if (heightDifference > rootHeight / 4) {
                contentLayoutParams.height = rootHeight - heightDifference
            } else {
                contentLayoutParams.height = originalHeight
            }
            contentView.requestLayout()
            lastVisibleHeight = visibleHeightNew
        }
    }

    companion object {
        fun show(activity: Activity) {
            ContentHeightAdjuster(activity)
        }
    }
}
