/*
 * Shows a compact timer page whose layout follows the timer state: ready shows the ready layout
 * and hides the timer panel, while stopped, running and times-up show the panel instead. Each
 * state hook runs the base handler first, then zooms the small round buttons out (ready, stopped)
 * or in (running, times-up). Tapping the start/pause layout takes the picker's time and the
 * selected preset, if there is one, and passes them to the view model to start a timer.
 */
package com.motorola.cn.deskclock.timer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.motorola.cn.deskclock.DeskClock
import com.motorola.cn.deskclock.R

class TimerSmallView(context: Context, attrs: AttributeSet?) : TimerInnerBaseView(context, attrs) {

    /**
     * Set up once at construction, so a null start/pause layout leaves this page with no start
     * action.
     */
    init {
        startPauseLayout?.setOnClickListener {
            startTimerFromPicker()
        }
    }

    override fun onStoppedShown(isAnimShowing: Boolean) {
        super.onStoppedShown(isAnimShowing)
        zoomOut(resources.getDimensionPixelSize(R.dimen.small_round_button_size),
            1, isAnimShowing)
        readyLayout?.visibility = View.GONE
        mTimerPanelView?.visibility = View.VISIBLE
    }

    override fun onReadyShown(isAnimShowing: Boolean) {
        super.onReadyShown(isAnimShowing)
        zoomOut(resources.getDimensionPixelSize(R.dimen.small_round_button_size),
            1, isAnimShowing)
        readyLayout?.visibility = View.VISIBLE
        mTimerPanelView?.visibility = View.GONE
    }

    override fun onRunningShown(isAnimShowing: Boolean) {
        super.onRunningShown(isAnimShowing)
        zoomIn(resources.getDimensionPixelSize(R.dimen.small_round_button_size),
            1, isAnimShowing)
        readyLayout?.visibility = View.GONE
        mTimerPanelView?.visibility = View.VISIBLE
    }

    override fun onTimesUpShown(isAnimShowing: Boolean) {
        super.onTimesUpShown(isAnimShowing)
        zoomIn(resources.getDimensionPixelSize(R.dimen.small_round_button_size),
            1, isAnimShowing)
        readyLayout?.visibility = View.GONE
        mTimerPanelView?.visibility = View.VISIBLE
    }

    override fun getLayoutRes(): Int {
        return R.layout.layout_timer_small_view
    }

    private fun startTimerFromPicker() {
        // The generic timer title and an empty cover are used when no preset is selected, which
        // the adapter reports as any index of -1 or lower.
        var title = resources.getString(R.string.menu_timer)
        var cover: String = ""
        timerAdapter?.apply {
           if (getSelectedIndex() > -1) {
               cover = getSelectedCover()
               title = getSelectedTitle()
           }
        }
        val viewModel = mViewModel
        viewModel?.apply {
            // The duration is set before onStartClicked so that the start uses the picker's
            // current time.
            setTimerDuration(mTimerPickerView!!.mTimerPicker!!.time)
            onStartClicked(title, cover)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && enable) {
            val mode = (activity as? DeskClock)?.viewModel?.displayMode!!
            mTimerPanelView?.playAnimation(context, mode, null, modeRv)
        }
    }
}
