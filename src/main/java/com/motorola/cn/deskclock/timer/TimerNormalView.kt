/*
 * Lets the user pick a preset duration and start the timer with it, and swaps between the duration
 * picker and the countdown panel as the timer state changes. A preset click (the mode pager in
 * landscape, the adapter in portrait) splits its "H:M:S" time and writes it into the view model,
 * the picker and the buttons. Start reads the duration from the picker and the selected title and
 * cover from whichever selector the orientation shows. In landscape, state callbacks slide the
 * action layout and mode pager together through the shared animatorSet2. The layoutAction tag
 * records the last target ("bottom" or "middle"), so a repeat call for the same target does
 * nothing.
 */
package com.motorola.cn.deskclock.timer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import com.motorola.cn.deskclock.DeskClock
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.timer.widget.TimerModeViewPager
import logging.Logger

class TimerNormalView(context: Context, attrs: AttributeSet?) : TimerInnerBaseView(context, attrs) {
    private var middleSpace: Space? = null
    /**
     * Holds the one slide-and-fade set in flight; each new set cancels the previous one first, so
     * two animations never drive the same translationY at once.
     */
    private var animatorSet2: AnimatorSet? = null
    private var modeViewPager: TimerModeViewPager? = null

    init {
        this.middleSpace = findViewById(R.id.middle_space)
        this.modeViewPager = findViewById(R.id.timer_mode_view_pager)
        modeViewPager?.run {
            // Starts with an empty list; real presets arrive later through updateOptionList.
            setData(ArrayList())
            setOnModeItemClickedListener(object : TimerModeViewPager.OnModeItemClickedListener {
                override fun onModeItemClicked(index: Int, modeItem: TimerDefaultOption?) {
                    val now = System.currentTimeMillis()
                    // Clicks within 500 ms of the previous one are ignored
                    val isDouble = now - lastClickTime < 500L
                    if (!isDouble) {
                        // The preset time must be non-null text of at least three colon-separated
                        // numbers, as the !! uses below require; for example "0:05:00" gives 0 h,
                        // 5 min, 0 s.
                        val mTimeArr = modeItem?.time?.split(":")
                        Logger.info(
                            "TimerNormalView",
                            "updateData  mPosition == $index"
                        )
                        mHour = mTimeArr?.get(0)?.toInt()
                        mMinute = mTimeArr?.get(1)?.toInt()
                        mSecond = mTimeArr?.get(2)?.toInt()

                        // Hour, minute and second go through setPendingIndex, setPendingPage and
                        // setPendingFlag in that order, next to the clicked mode index.
                        mViewModel?.run {
                            setPendingMode(index)
                            setPendingIndex(mHour!!)
                            setPendingPage(mMinute!!)
                            setPendingFlag(mSecond!!)
                        }
                        mTimerPickerView?.setTime(
                            mTimeArr?.get(0)?.toInt(),
                            mTimeArr?.get(1)?.toInt(),
                            mTimeArr?.get(2)?.toInt()
                        )
                        setButtonIsClick(mHour!!, mMinute!!, mSecond!!)
                        // Set only on accepted clicks, so the 500 ms window counts from the last
                        // accepted click, not from an ignored one.
                        lastClickTime = now
                    } else {
                        Logger.info("TimerNormalView", "updateData  isDouble == $isDouble")
                    }
                }
            })
        }
        // Title defaults to the timer menu string and the cover to empty; an index above -1 in the
        // selector for the current orientation replaces both.
        startPauseLayout?.setOnClickListener { v: View? ->
            var coverPath = ""
            var title = resources.getString(R.string.menu_timer)
            val isLandScape = isLandscape()
            if (isLandScape) {
                modeViewPager?.let {
                    if (it.selectIndex > -1) {
                        coverPath = it.selectCover
                        title = it.selectTitle
                    }
                }
            } else {
                timerAdapter?.let {
                    if (it.getSelectedIndex() > -1) {
                        coverPath = it.getSelectedCover()
                        title = it.getSelectedTitle()
                    }
                }
            }
            mViewModel?.let {
                // The duration is read from the picker at the moment of the click, so picker edits
                // made after a preset click are included.
                it.setTimerDuration(mTimerPickerView!!.mTimerPicker!!.time)
                it.onStartClicked(title, coverPath)
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.layout_timer_normal_view

    override fun onDestroy() {
        super.onDestroy()
        // Stops any slide still running once the view is torn down.
        animatorSet2?.cancel()
    }

    override fun updateOptionList(optionList: List<TimerDefaultOption>, selectPos: Int) {
        super.updateOptionList(optionList, selectPos)
        // The pager gets the same list and selection the base class received.
        modeViewPager?.run {
            setData(optionList)
            notifySelectedIndexChanged(selectPos)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The entry animation targets the pager in landscape and modeRv in portrait, matching the
        // selector each orientation shows.
        val group: ViewGroup? = if (isLandscape()) {
            modeViewPager
        } else {
            modeRv
        }
        if (isVisibleToUser && enable) {
            val activity = activity as? DeskClock
            // Requires the host activity to be a DeskClock with a viewModel; the !! throws
            // otherwise.
            val position = activity?.viewModel?.displayMode!!
            mTimerPanelView?.playAnimation(context, position, null, group)
        }
    }

    override fun onStoppedShown(isAnimShowing: Boolean) {
        super.onStoppedShown(isAnimShowing)
        // Stopped and ready both use zoomOut, while running and times-up use zoomIn, all with the
        // big round button size.
        zoomOut(resources.getDimensionPixelSize(R.dimen.big_round_button_size), 1, isAnimShowing)
        if (isLandscape()) {
            showPanelWithAnimation()
        } else {
            animateIn(isAnimShowing)
        }
    }

    override fun onReadyShown(isAnimShowing: Boolean) {
        super.onReadyShown(isAnimShowing)
        zoomOut(resources.getDimensionPixelSize(R.dimen.big_round_button_size), 1, isAnimShowing)
        if (isLandscape()) {
            showPickerWithAnimation()
        } else {
            animateOut(isAnimShowing)
        }
    }

    override fun onRunningShown(isAnimShowing: Boolean) {
        super.onRunningShown(isAnimShowing)
        zoomIn(resources.getDimensionPixelSize(R.dimen.big_round_button_size), 1, isAnimShowing)
        // -1 clears the pager selection, so no preset stays highlighted while counting down.
        modeViewPager?.notifySelectedIndexChanged(-1)
        if (isLandscape()) {
            showPanelWithAnimation()
        } else {
            animateIn(isAnimShowing)
        }
    }

    override fun onTimesUpShown(isAnimShowing: Boolean) {
        super.onTimesUpShown(isAnimShowing)
        zoomIn(resources.getDimensionPixelSize(R.dimen.big_round_button_size), 1, isAnimShowing)
        if (isLandscape()) {
            showPanelWithAnimation()
        } else {
            animateIn(isAnimShowing)
        }
    }

    override fun resetSelection() {
        super.resetSelection()
        modeViewPager?.notifySelectedIndexChanged(-1)
    }

    private fun showPickerWithAnimation() {
        mTimerPickerView?.visibility = View.VISIBLE
        mTimerPanelView?.visibility = View.GONE
        // Without the action layout or the middle space nothing moves, but the visibility swap
        // above has already been applied.
        val layoutAction = layoutAction ?: return
        val middleSpace = middleSpace ?: return
        // Already at the bottom: skip, so a repeated ready callback does not restart the
        // animation.
        if (layoutAction.tag == "bottom") return
        layoutAction.tag = "bottom"
        animatorSet2?.cancel()
        // Translating to 0 returns the layout and pager to their laid-out position; the pager
        // becomes visible when the fade-in starts, so the fade can be seen.
        val animatorY1 = ObjectAnimator.ofFloat(layoutAction, "translationY", 0f)
        val animatorY2 = ObjectAnimator.ofFloat(modeViewPager, "translationY", 0f)
        val alpha = ObjectAnimator.ofFloat(modeViewPager, "alpha", 0f, 1f)
        alpha.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                modeViewPager?.visibility = View.VISIBLE
            }
        })
        animatorSet2 = AnimatorSet().apply {
            playTogether(animatorY1, animatorY2, alpha)
        }
        animatorSet2?.start()
    }

    private fun showPanelWithAnimation() {
        mTimerPickerView?.visibility = View.GONE
        mTimerPanelView?.visibility = View.VISIBLE
        val layoutAction = layoutAction ?: return
        val middleSpace = middleSpace ?: return
        // Set before the posted block runs, so a second call made before it runs is also skipped.
        if (layoutAction.tag == "middle") return
        layoutAction.tag = "middle"

        // Posted so that the screen positions are read after the visibility changes above have
        // been laid out.
        layoutAction.post {
            val locationSpace = IntArray(2)
            middleSpace.getLocationOnScreen(locationSpace)
            val locationAction = IntArray(2)
            layoutAction.getLocationOnScreen(locationAction)

            // With y = 300 px, dp_1 = 2 px and a button size of 180 px, offsetY = 300 - 1 + 90 =
            // 389, so both views move up by 389 px.
            val y = locationAction[1] - locationSpace[1]
            val offsetY = y - resources.getDimension(R.dimen.dp_1) / 2 + resources.getDimension(R.dimen.big_round_button_size) / 2

            animatorSet2?.cancel()

            val animatorY1 = ObjectAnimator.ofFloat(layoutAction, "translationY", -offsetY)
            val animatorY2 = ObjectAnimator.ofFloat(modeViewPager, "translationY", -offsetY)
            val alpha = ObjectAnimator.ofFloat(modeViewPager, "alpha", 1f, 0f)
            // The pager is hidden on both end and cancel, so an interrupted fade-out still leaves
            // it GONE.
            alpha.addListener(HideViewListener(this))
            animatorSet2 = AnimatorSet().apply {
                playTogether(animatorY1, animatorY2, alpha)
            }
            animatorSet2?.start()
        }
    }

    /**
     * Sets the pager of the given view to GONE when the animation ends or is cancelled.
     */
    class HideViewListener(private val view: TimerNormalView) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.modeViewPager?.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator) {
            view.modeViewPager?.visibility = View.GONE
        }
    }
}
