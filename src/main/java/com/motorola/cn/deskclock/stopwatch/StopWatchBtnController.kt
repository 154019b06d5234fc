/*
 * Sets the stopwatch fragment's reset, lap and start buttons and their layouts for one of three
 * states: reset, running or stopped. Each method writes the icons, enabled flags, backgrounds and
 * visibility directly on the fragment's views, and callers pick the method that matches the state.
 * On a cli display, hidden side layouts use GONE. On other displays the reset state uses
 * INVISIBLE, which keeps their space in the layout.
 */
package com.motorola.cn.deskclock.stopwatch

import android.view.View
import android.view.ViewGroup
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.utils.DeviceUtils
import logging.Logger

object StopWatchBtnController {
    fun applyResetState(fragment: StopWatchFragment) {
        Logger.debug("StopWatchBtnController", "setBtnStateReset----->")
        // In the reset state both side buttons are disabled and greyed, and only the start button,
        // showing the play icon, stays usable.
        fragment.getResetButton().setImageResource(R.drawable.ic_reset_disable)
        fragment.getResetButton().isEnabled = false
        fragment.getLapButton().setImageResource(R.drawable.ic_stopwatch_timer_disable)
        fragment.getLapButton().isEnabled = false
        fragment.getStartButton().setImageResource(R.drawable.selector_ic_paly)
        fragment.getLapButtonLayout().setBackgroundResource(R.drawable.shape_stop_watch_left_right_bg)
        fragment.getResetButtonLayout().setBackgroundResource(R.drawable.shape_stop_watch_left_right_bg)
        // GONE collapses the two layouts on a cli display, while INVISIBLE elsewhere hides them
        // but keeps their space.
        if (DeviceUtils.isCliDisplay(fragment.getActivity())) {
            fragment.getResetButtonLayout().visibility = View.GONE
            fragment.getLapButtonLayout().visibility = View.GONE
        } else {
            fragment.getLapButtonLayout().visibility = View.INVISIBLE
            fragment.getResetButtonLayout().visibility = View.INVISIBLE
        }
    }

    /**
     * While running, lap is enabled and reset is disabled, the start icon becomes pause, and only
     * the lap layout gets the stop_watch_button_pro background.
     */
    fun applyRunningState(fragment: StopWatchFragment) {
        Logger.debug("StopWatchBtnController", "setBtnStateRunning----->")
        fragment.getResetButton().setImageResource(R.drawable.ic_reset_disable)
        fragment.getResetButton().isEnabled = false
        fragment.getLapButton().setImageResource(R.drawable.ic_stopwatch_timer)
        fragment.getLapButton().isEnabled = true
        fragment.getStartButton().setImageResource(R.drawable.selector_ic_pause)
        fragment.getLapButtonLayout().setBackgroundResource(R.drawable.stop_watch_button_pro)
        fragment.getResetButtonLayout().setBackgroundResource(R.drawable.shape_stop_watch_left_right_bg)
        (fragment.getResetButton().parent as ViewGroup).isEnabled = true
        if (DeviceUtils.isCliDisplay(fragment.getActivity())) {
            fragment.getResetButtonLayout().visibility = View.GONE
            fragment.getLapButtonLayout().visibility = View.VISIBLE
        } else {
            fragment.getLapButtonLayout().visibility = View.VISIBLE
            fragment.getResetButtonLayout().visibility = View.VISIBLE
        }
    }

    /**
     * Stop is the reverse of running: reset is enabled, lap is disabled, and the start icon goes
     * back to play.
     */
    fun applyStopState(fragment: StopWatchFragment) {
        Logger.debug("StopWatchBtnController", "setBtnStateStop----->")
        fragment.getResetButton().setImageResource(R.drawable.ic_reset)
        fragment.getResetButton().isEnabled = true
        (fragment.getResetButton().parent as ViewGroup).isEnabled = true
        fragment.getResetButtonLayout().setBackgroundResource(R.drawable.stop_watch_button_pro)
        fragment.getLapButton().setImageResource(R.drawable.ic_stopwatch_timer_disable)
        fragment.getLapButton().isEnabled = false
        fragment.getStartButton().setImageResource(R.drawable.selector_ic_paly)
        fragment.getLapButtonLayout().setBackgroundResource(R.drawable.shape_stop_watch_left_right_bg)
        // Only the cli display changes visibility here; on other displays both layouts keep
        // whatever visibility the previous state set.
        if (DeviceUtils.isCliDisplay(fragment.getActivity())) {
            fragment.getResetButtonLayout().visibility = View.VISIBLE
            fragment.getLapButtonLayout().visibility = View.GONE
        }
    }
}
