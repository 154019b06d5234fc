/*
 * Drives one stopwatch across the normal, multi and external views from a shared
 * StopwatchViewModel. bindLifecycle observes the model's state and maps each value to
 * startRunning, doStop or doReset, which pass the call on to each view that exists. Running also
 * starts a 20 ms main-thread refresh of the counting display and keeps the screen on; stop ends
 * both, and reset turns off keep screen on. Pause and destroy stop the refresh, and resume can
 * reset and restart the stopwatch when the launching intent carries a specific action.
 */
package com.motorola.cn.deskclock.stopwatch

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.motorola.cn.deskclock.BaseActivity
import com.motorola.cn.deskclock.MultiViewController
import com.motorola.cn.deskclock.TimeUtils
import com.motorola.cn.deskclock.utils.SystemUiUtils

class StopwatchViewController(activity: Activity) : MultiViewController(activity), StopwatchListener {

    /**
     * Tied to the main looper, so the refresh and the view updates run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Reposts itself every 20 ms, about 50 refreshes a second, until removeCallbacks ends the
     * chain.
     */
    private val timerRunnable = object : Runnable {
        override fun run() {
            updateCountingTimerView()
            handler.postDelayed(this, 20)
        }
    }

    private fun enableKeepScreenOn() {
        (getActivity() as BaseActivity).applyKeepScreenOn(true)
    }

    private fun disableKeepScreenOn() {
        (getActivity() as BaseActivity).applyKeepScreenOn(false)
    }

    private fun startTimerUpdates() {
        // Removing pending posts first keeps a repeated start from running two refresh chains at
        // once.
        handler.removeCallbacks(timerRunnable)
        handler.post(timerRunnable)
    }

    private fun stopTimerUpdates() {
        handler.removeCallbacks(timerRunnable)
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        // initState is called before the observer is attached. States other than 0, 1 and 2 are
        // ignored by the when block.
        val vm = getTimerData() as StopwatchViewModel?
        vm?.initState()

        // 1 = running, 2 = stopped, 0 = reset
        vm?.state?.observe(lifecycleOwner, Observer<Int> {
            when (it) {
                1 -> startRunning()
                2 -> doStop()
                0 -> doReset(true)
            }
        })
    }

    /**
     * Each view is cast to StopwatchListener and skipped when it is null.
     */
    override fun updateCountingTimerView() {
        val view1 = getNormalView() as StopwatchListener?
        view1?.updateCountingTimerView()

        val view2 = getMultiView() as StopwatchListener?
        view2?.updateCountingTimerView()

        val view3 = getExternalView() as StopwatchListener?
        view3?.updateCountingTimerView()
    }

    override fun attachActivity(activity: Activity) {
        // do nothing
    }

    override fun setEnabledAndRefresh(enabled: Boolean, refresh: Boolean) {
        // do nothing: showView shows the views themselves
    }

    /**
     * The saved stopwatch values in the model's prefs are cleared and the model is notified before
     * any view resets.
     */
    override fun doReset(needAnim: Boolean) {
        val vm = getTimerData() as StopwatchViewModel?
        vm?.let {
            it.prefs.let { prefs ->
                TimeUtils.resetStopwatch(prefs)
            }
            it.onStateChanged()
        }
        disableKeepScreenOn()

        val view1 = getNormalView() as StopwatchListener?
        view1?.doReset(needAnim)

        val view2 = getMultiView() as StopwatchListener?
        view2?.doReset(needAnim)

        val view3 = getExternalView() as StopwatchListener?
        view3?.doReset(needAnim)
    }

    override fun doStop() {
        stopTimerUpdates()

        val view1 = getNormalView() as StopwatchListener?
        view1?.doStop()

        val view2 = getMultiView() as StopwatchListener?
        view2?.doStop()

        val view3 = getExternalView() as StopwatchListener?
        view3?.doStop()

        // Here the model is notified after the views stop, while startRunning notifies it before
        // updating the views.
        val vm = getTimerData() as StopwatchViewModel?
        vm?.onStateChanged()
        disableKeepScreenOn()
    }

    override fun updateLayout(enableFullScreen: Boolean, needAnim: Boolean) {
        val view1 = getNormalView() as StopwatchListener?
        view1?.updateLayout(enableFullScreen, needAnim)

        val view2 = getMultiView() as StopwatchListener?
        view2?.updateLayout(enableFullScreen, needAnim)

        val view3 = getExternalView() as StopwatchListener?
        view3?.updateLayout(enableFullScreen, needAnim)
    }

    override fun startRunning() {
        startTimerUpdates()

        val vm = getTimerData() as StopwatchViewModel?
        vm?.onStateChanged()
        enableKeepScreenOn()

        val view1 = getNormalView() as StopwatchListener?
        view1?.startRunning()

        val view2 = getMultiView() as StopwatchListener?
        view2?.startRunning()

        val view3 = getExternalView() as StopwatchListener?
        view3?.startRunning()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopTimerUpdates()
    }

    override fun onPause() {
        super.onPause()
        // The refresh is stopped only while the state is 1 (running), but keep screen on is
        // dropped in every state.
        val vm = getTimerData() as StopwatchViewModel?
        vm?.let {
            it.onPause()
            if (it.state.value == 1) {
                stopTimerUpdates()
            }
        }
        disableKeepScreenOn()
    }

    override fun onResume() {
        super.onResume()
        val vm = getTimerData() as StopwatchViewModel?
        vm?.onResume()
        // Acts once: the action is cleared so later resumes do not reset again.
        if ("reset_and_launch_stopwatch" == getActivity().intent.action) {
            getActivity().intent.action = null
            vm?.resetAndStart()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The system bars are refreshed each time this page becomes visible.
            SystemUiUtils.updateSystemBars(getActivity())
        }
    }
}
