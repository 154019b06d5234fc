/*
 * Lays out the full-size stopwatch variant, driving a StopWatchPanel dial alongside the base
 * view's counting text. While running, the elapsed total is accumulated time plus (now minus start
 * time); doLap, onResume and updateCountingTimerView compute it that way. When stopped, only the
 * accumulated time is shown. In portrait the action row is animated between the middle spacer and
 * its own position at the bottom. The row's tag, "middle" or "bottom", records the last target so
 * repeated requests are skipped. Any running actionAnimator is cancelled before a new one starts,
 * so only one translation runs at a time.
 */
package com.motorola.cn.deskclock.stopwatch

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.Space
import com.motorola.cn.deskclock.DeskClock
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.TimeUtils
import com.motorola.cn.deskclock.anim.animlogic.StopwatchAnimLogic
import com.motorola.cn.deskclock.stopwatch.widget.StopWatchPanel

class StopwatchNormalView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : StopwatchBaseView(context, attrs) {
    private val circleLayout: FrameLayout?
    private val stopwatchPanel: StopWatchPanel?

    private val middleSpace: Space?
    private var actionAnimator: ValueAnimator? = null
    private var pulseAnimator: ValueAnimator? = null

    init {
        circleLayout = findViewById(R.id.circle_layout)
        stopwatchPanel = findViewById(R.id.stopwatch_panel)
        middleSpace = findViewById(R.id.middle_space)
    }

    /**
     * Translating to 0 returns the row to its laid-out position. The call is a no-op if either
     * view is missing or the row is already tagged "bottom".
     */
    private fun animateActionToBottom() {
        if (layoutAction == null || middleSpace == null) {
            return
        }
        if ("bottom" == layoutAction!!.getTag()) {
            return
        }
        layoutAction!!.setTag("bottom")
        if (actionAnimator != null) {
            actionAnimator!!.cancel()
        }

        actionAnimator = ObjectAnimator.ofFloat(layoutAction, "translationY", 0f)
        actionAnimator!!.start()
    }

    private fun animateActionToMiddle() {
        if (layoutAction == null || middleSpace == null) {
            return
        }
        if ("middle" == layoutAction!!.getTag()) {
            return
        }
        layoutAction!!.setTag("middle")
        // Posted so the offset is measured after layout, when getLocationOnScreen reports laid-out
        // positions.
        layoutAction!!.post(Runnable { this.moveActionToMiddle() })
    }

    // Moves the action layout up so that it lines up with the middle space.
    private fun moveActionToMiddle() {
        val spaceLoc = IntArray(2)
        middleSpace?.getLocationOnScreen(spaceLoc)

        val actionLoc = IntArray(2)
        layoutAction?.getLocationOnScreen(actionLoc)

        // Distance from the spacer's top up to the row's top. For example, with the row at 1500
        // and the spacer at 900, spaceY is 600; with dp_1 = 2 and the button size 160, moveY = 600
        // - 1 + 80 = 679, and the row is translated up by 679.
        val spaceY = actionLoc[1] - spaceLoc[1]

        val smallPadding = resources.getDimension(R.dimen.dp_1)
        val bigPadding = resources.getDimension(R.dimen.big_round_button_size)
        val moveY = spaceY - smallPadding / 2 + bigPadding / 2
        if (actionAnimator != null) {
            actionAnimator!!.cancel()
        }

        actionAnimator = ObjectAnimator.ofFloat(layoutAction, "translationY", -moveY)
        actionAnimator!!.start()
    }

    override fun onLapAddedLandscape() {
        super.onLapAddedLandscape()
        animateActionToBottom()
    }

    override fun onResetLandscape() {
        super.onResetLandscape()
        lapsRv.visibility = GONE
    }

    /**
     * The lap count comes from prefs with a default of 0. In portrait, saved laps place the row at
     * the bottom and no laps place it in the middle; landscape keeps its position.
     */
    override fun restoreLaps() {
        super.restoreLaps()
        val laps = mViewModel!!.getPrefs().getInt(StopwatchViewModel.KEY_LAP_NUM, 0)
        if (isPortrait()) {
            if (laps > 0) {
                animateActionToBottom()
            } else {
                animateActionToMiddle()
            }
        }
    }

    override fun doLap() {
        super.doLap()
        if (mViewModel == null) {
            return
        }
        val wallClockTime = TimeUtils.now()
        if (stopwatchPanel != null) {
            // For example, a start time of 10000, now 15000 and an accumulated time of 3000 give a
            // lap mark at 8000.
            val deltaTime = wallClockTime - mViewModel!!.getStartTime()
            val totalTime = deltaTime + mViewModel!!.getAccumulatedTime()
            stopwatchPanel.markLap(totalTime)
        }
    }

    override fun doReset(needAnim: Boolean) {
        super.doReset(needAnim)

        if (stopwatchPanel != null) {
            stopwatchPanel.reset()
        }

        // INVISIBLE keeps the room of the lap and reset rows, while the list is GONE and frees its
        // space.
        lapLayout?.visibility = INVISIBLE
        resetLayout?.visibility = INVISIBLE
        lapsRv.visibility = GONE
        if (stopwatchPanel != null) {
            stopwatchPanel.setTime(0)
        }
        if (stopwatchPanel != null) {
            stopwatchPanel.setShowSmallCircle(false)
        }
    }

    override fun doStop() {
        super.doStop()
        if (stopwatchPanel != null) {
            // Shows the accumulated time only, without the now-minus-start part used while
            // running.
            stopwatchPanel.setTime(mViewModel!!.getAccumulatedTime())
        }

        if (stopwatchPanel != null) {
            stopwatchPanel.setShowSmallCircle(true)
        }
        // Zoom-out with the big round button size and mode 1, where the compact variant uses mode
        // 2.
        startZoomOut(resources.getDimensionPixelSize(R.dimen.big_round_button_size), 1)
    }

    override val layoutRes: Int get() {
        return R.layout.layout_stopwatch_normal_view
    }

    override fun startRunning() {
        super.startRunning()
        lapLayout?.visibility = VISIBLE
        resetLayout?.visibility = VISIBLE
        if (stopwatchPanel != null) {
            stopwatchPanel.setShowSmallCircle(true)
        }
        startZoomIn(resources.getDimensionPixelSize(R.dimen.big_round_button_size), 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (pulseAnimator != null) {
            pulseAnimator!!.cancel()
        }
        if (actionAnimator != null) {
            actionAnimator!!.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        if (mViewModel == null) {
            return
        }
        // Any state other than 1 or 2, including null, hides the small circle and leaves the dial
        // time as it is.
        val state = mViewModel!!.getCurrentState().value
        // 2: stopped, 1: running
        if (state != null && state == 2) {
            if (stopwatchPanel != null) {
                stopwatchPanel.setShowSmallCircle(true)
            }
            if (stopwatchPanel != null) {
                stopwatchPanel.setTime(mViewModel!!.getAccumulatedTime())
            }
        } else if (state != null && state == 1) {
            if (stopwatchPanel != null) {
                stopwatchPanel.setShowSmallCircle(true)
            }
            if (stopwatchPanel != null) {
                val baseTime = mViewModel!!.getAccumulatedTime()
                val curTime = mViewModel!!.getStartTime()
                // For example, an accumulated time of 3000, a start of 10000 and now at 15000 give
                // 8000.
                val totalTime = baseTime + (TimeUtils.now() - curTime)
                stopwatchPanel.setTime(totalTime)
            }
        } else {
            if (stopwatchPanel != null) {
                stopwatchPanel.setShowSmallCircle(false)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Runs the enter animation only when the view becomes visible and enable is set.
        // displayMode is asserted, so the host must be a DeskClock whose view model has a display
        // mode.
        if (!isVisibleToUser || !enable) {
            return
        }
        val clock = mActivity as? DeskClock
        val displayMode = clock?.viewModel?.displayMode
        StopwatchAnimLogic.startEnterAnimation(context, displayMode!!, null, stopwatchPanel, countingTimerView)
    }

    override fun updateCountingTimerView() {
        super.updateCountingTimerView()
        val wallClockTime = TimeUtils.now()
        val timerBase = mViewModel!!.getAccumulatedTime()
        val curTime = mViewModel!!.getStartTime()
        val deltaTime = wallClockTime - curTime
        val totalTime = timerBase + deltaTime
        // Negative totals, such as a start time ahead of now, leave the dial unchanged.
        if (totalTime >= 0) {
            if (stopwatchPanel != null) {
                stopwatchPanel.setTime(totalTime)
            }
        }
    }
}
