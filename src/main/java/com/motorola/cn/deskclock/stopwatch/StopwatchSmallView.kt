/*
 * A compact stopwatch view built on StopwatchBaseView that shows or hides the lap and reset
 * layouts and moves the counting timer between two placements. With no laps, the timer sits
 * between the top of the parent and the action row. Once laps exist, it is pinned under the title
 * bar, leaving the area below for the lap list. Start, lap and stop each reapply the placement
 * that fits the current lap count, and reset always returns to the first placement.
 */
package com.motorola.cn.deskclock.stopwatch

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintSet
import com.motorola.cn.deskclock.DeskClock
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.anim.animlogic.StopwatchAnimLogic
import com.motorola.cn.deskclock.utils.DensityUtils

class StopwatchSmallView(context: Context, attrs: AttributeSet?) : StopwatchBaseView(context, attrs) {

    init {
        // Keeps up to ten scrolled-off lap rows ready to reuse without rebinding.
        lapsRv.setItemViewCacheSize(10)
    }

    override val layoutRes: Int
        get() = R.layout.layout_stopwatch_small_view

    override fun startRunning() {
        super.startRunning()

        lapLayout?.visibility = VISIBLE
        resetLayout?.visibility = VISIBLE

        // A null adapter counts the same as having no laps.
        if (mLapsAdapter == null || mLapsAdapter!!.itemCount <= 0) {
            constrainAboveActions()
        } else {
            constrainBelowTitle()
        }

        startZoomIn(resources.getDimensionPixelSize(R.dimen.small_round_button_size), 1)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && enable) {
            // The !! means mActivity must be a DeskClock whose viewModel has a displayMode set, or
            // this throws when the page becomes visible while enabled.
            val displayMode = (mActivity as? DeskClock)?.viewModel?.displayMode!!
            StopwatchAnimLogic.startEnterAnimation(context, displayMode, null, null, countingTimerView)
        }
    }

    override fun doLap() {
        super.doLap()
        if (mLapsAdapter == null || mLapsAdapter!!.itemCount <= 0) {
            constrainAboveActions()
        } else {
            constrainBelowTitle()
        }
    }

    override fun doStop() {
        super.doStop()

        startZoomOut(resources.getDimensionPixelSize(R.dimen.small_round_button_size), 1)

        if (mLapsAdapter == null || mLapsAdapter!!.itemCount <= 0) {
            constrainAboveActions()
        } else {
            constrainBelowTitle()
        }
    }

    override fun doReset(needAnim: Boolean) {
        super.doReset(needAnim)

        // INVISIBLE keeps the two layouts' space, so the action row does not shift after a reset.
        lapLayout?.visibility = INVISIBLE
        resetLayout?.visibility = INVISIBLE
        constrainAboveActions()
    }

    /**
     * clone copies the current constraints and clear drops every constraint on the timer view, so
     * no old top or bottom link survives the switch.
     */
    private fun constrainAboveActions() {
        ConstraintSet().also {
            it.clone(this)
            it.clear(R.id.counting_timer_view)

            // 108 dp is converted to pixels and used as the fixed timer height in both placements.
            val height = DensityUtils.dpToPx(context, 108f)
            it.constrainHeight(R.id.counting_timer_view, height)
            it.connect(R.id.counting_timer_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            it.connect(R.id.counting_timer_view, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            it.connect(R.id.counting_timer_view, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            // With its top tied to the parent and its bottom to the action row, the fixed-height
            // timer is centered in the space between them.
            it.connect(R.id.counting_timer_view, ConstraintSet.BOTTOM, R.id.layout_action, ConstraintSet.TOP)
            it.applyTo(this)
        }
    }

    /**
     * No bottom link is set here, so the timer hangs directly under the title bar at its fixed
     * height.
     */
    private fun constrainBelowTitle() {
        ConstraintSet().also {
            it.clone(this)
            it.clear(R.id.counting_timer_view)

            val height = DensityUtils.dpToPx(context, 108f)
            it.constrainHeight(R.id.counting_timer_view, height)
            it.connect(R.id.counting_timer_view, ConstraintSet.TOP, R.id.title_bar, ConstraintSet.BOTTOM)
            it.connect(R.id.counting_timer_view, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            it.connect(R.id.counting_timer_view, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            it.applyTo(this)
        }
    }
}
