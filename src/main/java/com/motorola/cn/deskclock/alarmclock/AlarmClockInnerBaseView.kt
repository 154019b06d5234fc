/*
 * Base view for editable alarm lists. Entering edit mode slides the host's navigation tabs and the
 * add button down and fades the button out, then marks both GONE. Leaving edit mode reverses this.
 * The hide and show animator sets are kept in fields so each one can end a still-running opposite
 * animation before starting. They are also cancelled on destroy. None of this runs unless the
 * activity is a DeskClock with a navigation layout.
 */
package com.motorola.cn.deskclock.alarmclock

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.motorola.cn.deskclock.DeskClock
import logging.Logger

/**
 * Alarm Clock Inner Base View - Contains common functionality for inner views
 */
abstract class AlarmClockInnerBaseView(context: Context, attrs: AttributeSet?) : AlarmClockBaseView(context, attrs) {

    companion object {
        /**
         * Length of the show animation in milliseconds; the hide animation runs with duration 0.
         */
        private const val ANIMATION_DURATION = 200L
    }

    private var mShowAnimator: AnimatorSet? = null
    private var mHideAnimator: AnimatorSet? = null

    override fun isEditable() = true

    // Override from parent to add specific behavior
    override fun enterEditMode() {
        super.enterEditMode()
        hideTabsAndAddButton()
    }

    override fun exitEditMode() {
        super.exitEditMode()
        showTabsAndAddButton()
    }

    private fun hideTabsAndAddButton() {
        // Ending, rather than cancelling, the show animation puts tabs and button at their final
        // shown values before the hide starts from 0.
        if (mShowAnimator?.isRunning == true) {
            Logger.d("AlarmClockInnerBaseView", "showTabsAndAddButton :: End hide animator set now!!!")
            mShowAnimator?.end()
        }

        val tabLayout = (mActivity as? DeskClock)?.navigationLayout
        tabLayout?.let { tabs ->
            mHideAnimator = AnimatorSet()
            Logger.d("AlarmClockInnerBaseView", "hideTabsAndAddBtn :: tran_y = ${tabs.translationY}")

            // Slides by the view's own measured height, e.g. a 56 px tall tab bar moves from
            // translationY 0 to 56, just out of its slot.
            val tab_animator = ObjectAnimator.ofFloat(
                tabs,
                View.TRANSLATION_Y,
                0f,
                tabs.measuredHeight.toFloat()
            )
            val add_animator = ObjectAnimator.ofFloat(
                mAlarmAddBtn,
                View.TRANSLATION_Y,
                0f,
                mAlarmAddBtn!!.measuredHeight.toFloat()
            )
            val add_alpha_animator = ObjectAnimator.ofFloat(mAlarmAddBtn, View.ALPHA, 1f, 0f)
            mHideAnimator?.play(tab_animator)?.with(add_animator)?.with(add_alpha_animator)
            // A zero duration makes the set jump to its end values at once. The listener then
            // marks tabs and button GONE.
            mHideAnimator?.setDuration(0)
            mHideAnimator?.interpolator = AccelerateDecelerateInterpolator()
            mHideAnimator?.addListener(HideAnimatorListener(tabs, this))
            mHideAnimator?.start()
        }
    }

    private fun showTabsAndAddButton() {
        // Ending the hide fires its listener, so tabs and button become GONE before this show sets
        // them VISIBLE again.
        if (mHideAnimator?.isRunning == true) {
            Logger.d("AlarmClockInnerBaseView", "showTabsAndAddButton :: End hide animator set now!!!")
            mHideAnimator?.end()
        }

        val tabLayout = (mActivity as? DeskClock)?.navigationLayout
        tabLayout?.let { tabs ->
            mShowAnimator = AnimatorSet()

            // Starts from the current translationY rather than a fixed value, so the slide is
            // smooth from wherever the views were left.
            val tab_animator = ObjectAnimator.ofFloat(tabs, View.TRANSLATION_Y, tabs.translationY, 0f)
            val add_animator =
                ObjectAnimator.ofFloat(mAlarmAddBtn, View.TRANSLATION_Y, mAlarmAddBtn!!.translationY, 0f)
            val add_alpha_animator = ObjectAnimator.ofFloat(mAlarmAddBtn, View.ALPHA, 0f, 1f)

            mShowAnimator?.play(tab_animator)?.with(add_animator)?.with(add_alpha_animator)
            mShowAnimator?.duration = ANIMATION_DURATION
            mShowAnimator?.interpolator = AccelerateDecelerateInterpolator()
            // Visibility is restored before starting because the hide listener left both views
            // GONE.
            tabs.visibility = View.VISIBLE
            mAlarmAddBtn?.visibility = View.VISIBLE
            // Scrolls the list back to the first item as editing ends.
            mAlarmListView?.scrollToPosition(0)
            mShowAnimator?.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the hide set still triggers its listener, leaving tabs and button GONE.
        mHideAnimator?.cancel()
        mShowAnimator?.cancel()
    }

    /**
     * Animator listener for hiding animations
     */
    private class HideAnimatorListener(
        private val view: View,
        private val owner: AlarmClockInnerBaseView
    ) : AnimatorListenerAdapter() {
        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            view.visibility = View.GONE
            owner.mAlarmAddBtn?.visibility = View.GONE
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.visibility = View.GONE
            owner.mAlarmAddBtn?.visibility = View.GONE
        }
    }
}
