/*
 * Lets the user choose a timer length from a three-column grid of presets or by scrolling a
 * picker, and switches between that picker area and a countdown panel. A preset click and a picker
 * change both write hour, minute and second into the view model's pending index, page and flag.
 * Each also enables the start button only when the time is not zero. The state overrides refresh
 * the panel's title, icon and time. animateIn and animateOut slide the panel and the ready layout,
 * with the panel's tag skipping repeated calls and one shared animatorSet cancelled before each
 * new run and on destroy.
 */
package com.motorola.cn.deskclock.timer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.mode.TimerItemAdapter
import com.motorola.cn.deskclock.timer.widget.TimerPanelView
import com.motorola.cn.deskclock.timer.widget.TimerPicker
import com.motorola.cn.deskclock.timer.widget.TimerView
import logging.Logger

abstract class TimerInnerBaseView(context: Context, attrs: AttributeSet?) : TimerBaseView(context, attrs),
    TimerPicker.OnTimeChangedListener {

    /**
     * Last applied time, set by a preset click or by onReadyShown and compared in
     * onTimeChangedScrolling; the click and ready paths dereference these with !!, so they must be
     * non-null there.
     */
    protected var mHour: Int? = null
    protected var mMinute: Int? = null
    protected var mSecond: Int? = null
    /**
     * Time in milliseconds of the last accepted preset click.
     */
    protected var lastClickTime: Long = 0
    /**
     * Slid and faded by animateIn and animateOut opposite the panel.
     */
    protected var readyLayout: LinearLayout? = findViewById(R.id.ready_layout)
    protected var modeRv: RecyclerView? = null
    protected var timerAdapter: TimerItemAdapter? = null
    protected var mTimerPickerView: TimerView? = null
    protected var mTimerPanelView: TimerPanelView? = null

    /**
     * Kept so a new transition or onDestroy can cancel the one still running.
     */
    private var animatorSet: AnimatorSet? = null

    companion object {
        private const val TAG = "TimerInnerBaseView"
        private const val ANIM_DURATION = 500
        /**
         * Stored in the panel's tag to record where it currently sits, so animateIn and animateOut
         * run only on a real change.
         */
        private const val IN: String = "in"
        private const val OUT: String = "out"
    }

    init {
        modeRv = findViewById(R.id.mode_rv)
        modeRv?.apply {
            // Three columns; the item decoration below also treats positions 0 to 2 as the first
            // row.
            layoutManager = WrapGridLayoutManager(context, 3)
            addItemDecoration(object: RecyclerView.ItemDecoration() {

                // With more than three items, the first row gets a bottom gap of list height minus
                // two item heights, so two rows fill the list height; e.g. a 300 px list with 120
                // px items gives a 60 px gap. With three or fewer there is no gap. Each item gets
                // half the horizontal space on each side, so neighbours end up a full space apart.
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    if (parent.layoutManager == null) {
                        super.getItemOffsets(outRect, view, parent, state)
                        return
                    }
                    if (parent.adapter == null || (parent.adapter?.itemCount == 0)) {
                        super.getItemOffsets(outRect, view, parent, state)
                        return
                    }

                    // The layout manager was checked for null above, so the !! holds here.
                    val pos: Int = parent.layoutManager?.getPosition(view)!!
                    if (parent.adapter!!.itemCount <= 3) {
                        outRect.bottom = 0
                    } else {
                        if (pos < 3) {
                            outRect.bottom = resources.getDimensionPixelSize(R.dimen.widget_timer_mode_list_height) -
                                resources.getDimensionPixelSize(R.dimen.widget_timer_list_item_height) * 2
                        } else {
                            outRect.bottom = 0
                        }
                    }
                    outRect.left = resources.getDimensionPixelSize(R.dimen.timer_fragment_mode_list_horizontal_space) / 2
                    outRect.right = resources.getDimensionPixelSize(R.dimen.timer_fragment_mode_list_horizontal_space) / 2
                }
            })
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            // Starts empty; updateOptionList fills it with the presets.
            timerAdapter = TimerItemAdapter(context, ArrayList())
            timerAdapter?.registerListener {
                position, option ->
                val currentClickTime: Long = System.currentTimeMillis()
                // Ignore clicks that follow the previous one too closely
                val isDouble = currentClickTime - lastClickTime < 500
                if (!isDouble) {
                    // The preset time must hold three colon-separated numbers, e.g. "00:05:30"
                    // gives 0, 5 and 30.
                    val time: String? = (option as TimerDefaultOption).time
                    val times: List<String>? = time?.split(":")
                    Logger.log(TAG, "updateData  mPosition == $position")
                    mHour = times?.get(0)?.toInt()
                    mMinute = times?.get(1)?.toInt()
                    mSecond = times?.get(2)?.toInt()
                    // Here pending mode carries the preset position, and pending index, page and
                    // flag carry hour, minute and second.
                    mViewModel?.apply {
                        setPendingMode(position)
                        setPendingIndex(mHour!!)
                        setPendingPage(mMinute!!)
                        setPendingFlag(mSecond!!)
                    }
                    mTimerPickerView?.setTime(mHour, mMinute, mSecond)
                    setButtonIsClick(mHour!!, mMinute!!, mSecond!!)
                    // Updated only on accepted clicks, so the 500 ms window counts from the last
                    // accepted click, not from every tap.
                    lastClickTime = currentClickTime
                } else {
                    Logger.log(TAG, "updateData  isDouble == $isDouble")
                }
            }
            adapter = timerAdapter

        }
        // Registers this view so the picker's changes reach onTimeChanged and
        // onTimeChangedScrolling.
        mTimerPickerView = findViewById<TimerView>(R.id.timer_picker_view)?.apply {
            setOnTimeChangedListener(this@TimerInnerBaseView)
            setEnter(true)
            setShowBack(false)
        }
        mTimerPanelView = findViewById<TimerPanelView>(R.id.timer_panel_view)?.apply {
            // The panel starts tagged OUT, so the first animateOut returns at once and the first
            // animateIn runs.
            tag = OUT
        }
    }

    /**
     * Adding and removing a minute both redraw the panel from the view model's current timerLength
     * and timerSpan.
     */
    override fun onOneMinuteAdded() {
        mViewModel?.apply {
            mTimerPanelView?.updateTime(timerLength, timerSpan, false)
        }
    }

    override fun onOneMinuteRemoved() {
        mViewModel?.apply {
            mTimerPanelView?.updateTime(timerLength, timerSpan, false)
        }
    }

    override fun updateOptionList(list: List<TimerDefaultOption>, selectPos: Int) {
        timerAdapter?.updateModes(list)
        timerAdapter?.setSelectedIndex(selectPos)
    }

    override fun onStoppedShown(isAnimShowing: Boolean) {
        mTimerPanelView?.visibility = View.VISIBLE
        val icon = mViewModel?.timerCover
        val timerTitle = mViewModel?.timerText

        // timerText is used as a drawable resource name; getIdentifier gives 0 if no such drawable
        // exists, the same id the empty case passes.
        if (timerTitle != "") {
            val id = resources.getIdentifier(timerTitle, "drawable", context?.packageName)
            mTimerPanelView?.setTitleAndIcon(id, icon ?: "")
        } else {
            mTimerPanelView?.setTitleAndIcon(0, "")
        }

        mViewModel?.apply {
            mTimerPanelView?.updateTime(timerLength, timerSpan, false)
        }
    }

    /**
     * Restores the picker and the mHour, mMinute and mSecond fields from the pending values, so a
     * later scroll compares against this time, then hides the panel.
     */
    override fun onReadyShown(isAnimShowing: Boolean) {
        val hour = mViewModel?.getPendingIndex()
        val minute = mViewModel?.getPendingPage()
        val second = mViewModel?.getPendingFlag()
        mHour = hour
        mMinute = minute
        mSecond = second
        mTimerPickerView?.mTimerPicker?.setTimeValues(hour, minute, second)
        mTimerPanelView?.visibility = View.GONE

        setButtonIsClick(mHour!!, mMinute!!, mSecond!!)
    }

    override fun onRunningShown(isAnimShowing: Boolean) {
        val icon = mViewModel?.timerCover
        val timerTitle = mViewModel?.timerText

        if (timerTitle != "") {
            val id = resources.getIdentifier(timerTitle, "drawable", context?.packageName)
            mTimerPanelView?.setTitleAndIcon(id, icon ?: "")
        } else {
            mTimerPanelView?.setTitleAndIcon(0, "")
        }
        mTimerPanelView?.visibility = View.VISIBLE
        // A running timer shows no highlighted preset.
        timerAdapter?.clearSelection()
    }

    override fun onTimesUpShown(isAnimShowing: Boolean) {

        mTimerPanelView?.visibility = View.VISIBLE
        val icon = mViewModel?.timerCover
        val timerTitle = mViewModel?.timerText

        if (timerTitle != "") {
            val id = resources.getIdentifier(timerTitle, "drawable", context?.packageName)
            mTimerPanelView?.setTitleAndIcon(id, icon ?: "")
        } else {
            mTimerPanelView?.setTitleAndIcon(0, "")
        }
        mViewModel?.apply {
            // Passes 0 as the time left and timerLength as the total.
            mTimerPanelView?.updateTime(0, timerLength, false)
        }
    }

    override fun onTimeUpdated(leftTime: Long, totalTime: Long) {
       // Forwards each countdown tick to the panel unchanged.
       mTimerPanelView?.updateTime(leftTime, totalTime, false)
    }

    /**
     * Pending mode -1 marks that no preset is chosen; the adapter highlight is cleared to match.
     */
    open fun resetSelection() {
        mViewModel?.apply {
            setPendingMode(-1)
        }
        timerAdapter?.clearSelection()
    }

    fun onPickerStopped() {}

    /**
     * Slides the panel from -1000 px down to 0 while the ready layout moves down by
     * timer_list_height_size and fades out, all over 500 ms. The tag is set before the animation
     * starts, so repeated calls during it return early. Without animation the end positions are
     * set at once.
     */
    protected fun animateIn(isAnimShowing: Boolean) {
        if (mTimerPanelView == null || mTimerPanelView!!.tag == IN)
            return

        mTimerPanelView!!.tag = IN

        if (isAnimShowing) {
            // Cancelling an earlier set stops two sets animating the same translationY; cancelling
            // a running animateIn still hides the ready layout through its cancel listener.
            animatorSet?.cancel()
            val panelAnimator =
                ObjectAnimator.ofFloat(mTimerPanelView, "translationY", -1000f, 0f)
            val pendingAnimator = ObjectAnimator.ofFloat(
                readyLayout,"translationY", 0f, resources.getDimension(R.dimen.timer_list_height_size))
            val pendingAlphaAnim = ObjectAnimator.ofFloat(
                readyLayout,"alpha", 1f, 0f)
            // The ready layout is made GONE whether the fade ends or is cancelled.
            pendingAlphaAnim.addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationCancel(animation: Animator) {
                    readyLayout?.visibility = View.GONE
                }

                override fun onAnimationEnd(animation: Animator) {
                    readyLayout?.visibility = View.GONE
                }
            })

            animatorSet = AnimatorSet().apply {
                playTogether(panelAnimator, pendingAnimator, pendingAlphaAnim)
                duration = ANIM_DURATION.toLong()
            }

            animatorSet?.start()
        } else {
            readyLayout?.visibility = View.GONE
            readyLayout?.translationY = 0f
            mTimerPanelView?.visibility = View.VISIBLE
            mTimerPanelView?.translationY = 0f
        }
    }

    /**
     * Reverses animateIn: the panel moves up to -1000 px while the ready layout slides back to 0
     * and fades in, becoming visible when the fade starts. The animated path leaves the panel's
     * visibility as it is; only the non-animated path sets it GONE.
     */
    protected fun animateOut(isAnimShowing: Boolean) {
        if (mTimerPanelView == null || mTimerPanelView!!.tag == OUT) {
            return
        }
        mTimerPanelView!!.tag = OUT

        if (isAnimShowing) {
            animatorSet?.cancel()
            val panelAnimator =
                ObjectAnimator.ofFloat(mTimerPanelView, "translationY", 0f, -1000f)
            val pendingAnimator = ObjectAnimator.ofFloat(
                readyLayout,"translationY", resources.getDimension(R.dimen.timer_list_height_size), 0f)
            val pendingAlphaAnim = ObjectAnimator.ofFloat(
                readyLayout,
                "alpha",
                0f,
                1f
            )
            pendingAlphaAnim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    readyLayout?.visibility = View.VISIBLE
                }
            })
            animatorSet = AnimatorSet().apply {
                playTogether(panelAnimator, pendingAnimator, pendingAlphaAnim)
                duration = ANIM_DURATION.toLong()
            }
            animatorSet?.start()
        } else {
            readyLayout?.visibility = View.VISIBLE
            readyLayout?.translationY = 0f
            mTimerPanelView?.visibility = View.GONE
            mTimerPanelView?.translationY = 0f
        }
    }

    /**
     * Plays a haptic tick only while the picker reports it is scrolling, then updates the start
     * button and stores the new time as pending index, page and flag.
     */
    override fun onTimeChanged(view: TimerPicker?, hour: Int, minute: Int, second: Int) {
        if (view != null) {
            if (view.isScrolling()) {
                startPauseLayout?.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
            }
            Logger.log(TAG, "onTimeChanged hour = $hour minute = $minute second = $second")
            setButtonIsClick(hour, minute, second)
            if (mViewModel != null) {
                mViewModel?.setPendingIndex(hour)
            }
            if (mViewModel != null) {
                mViewModel?.setPendingPage(minute)
            }
            if (mViewModel != null) {
                mViewModel?.setPendingFlag(second)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any panel transition still running once the view is destroyed.
        animatorSet?.cancel()
    }

    override fun onTimeChangedScrolling(
        view: TimerPicker?,
        hour: Int,
        minute: Int,
        second: Int,
        isAutoScrolling: Boolean
    ) {
        Logger.log(TAG, "onTimerScroll  hour == $hour")
        // Auto scrolls are ignored; a user scroll that lands on a time different from the last
        // applied one drops the preset selection, e.g. picking the 5:00 preset and scrolling to
        // 5:01.
        if (isAutoScrolling) return
        if (hour != mHour || minute != mMinute || second != mSecond) {
            resetSelection()
        }
    }

    /**
     * A time of 0:00:00 shows the disabled play icon and disables the start layout; any other time
     * enables it.
     */
    protected fun setButtonIsClick(hour: Int, min: Int, sec: Int) {
        if (hour == 0 && min == 0 && sec == 0) {
            startPauseIv?.setImageResource(R.drawable.ic_play_disable)
            startPauseLayout?.isEnabled = false
        } else {
            startPauseIv?.setImageResource(R.drawable.ic_play)
            startPauseLayout?.isEnabled = true
        }
    }
}
