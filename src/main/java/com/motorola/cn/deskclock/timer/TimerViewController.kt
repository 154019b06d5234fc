/*
 * Passes each timer page callback to up to three views (normal, multi and external), calling each
 * one only when it is present, and keeps them in step with the timer view model. Each state
 * observed in the model's LiveData maps to one handler: ready, running, stopped or times-up. While
 * the timer runs, a task on the activity handler reposts itself to check for expiry and refresh
 * all views every 20 ms. The ready, stopped and times-up handlers and onDestroy all cancel that
 * task. bindLifecycle also stores a default alarm ringtone.
 */
package com.motorola.cn.deskclock.timer

import android.app.Activity
import android.media.RingtoneManager
import androidx.lifecycle.LifecycleOwner
import prefs.PrefsManager
import com.motorola.cn.deskclock.MultiViewController
import com.motorola.cn.deskclock.utils.SystemUiUtils
import logging.Logger

class TimerViewController(_activity: Activity): MultiViewController(_activity), TimerPageListener {

    /**
     * Writes the system default alarm URI and ring type 1 only when no ringtone URI is stored yet
     * (null or empty), so a value already saved is never overwritten.
     */
    private fun setDefaultRingtone() {
        val prefs = PrefsManager.getInstance(getActivity()).getPreferences()
        val ringtone = prefs?.getString("timer_ring_uri", "")
        if (ringtone.isNullOrEmpty()) {
            Logger.log("TimerViewController", "setDefaultRingtone")
            val uri: String = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString()
            prefs?.edit()
                ?.putString("timer_ring_uri", uri)
                ?.putInt("timer_ring_type", 1)
                ?.apply()
        }
    }

    private fun startUpdateThread() {
        Logger.log("TimerViewController", "startUpdateThread")
        // Removing the task before posting it keeps at most one update chain queued, even when
        // start is called twice in a row.
        getActivityHandler()?.removeCallbacks(updateTask)
        getActivityHandler()?.post(updateTask)
    }

    private fun stopUpdateThread() {
        Logger.log("TimerViewController", "stopUpdateThread")
        getActivityHandler()?.removeCallbacks(updateTask)
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        Logger.log("TimerViewController", "initData")
        // The cast is nullable, so when there is no timer model no observer is added and the views
        // get no state callbacks.
        val timerViewModel = getTimerData() as TimerViewModel?
        timerViewModel?.timerStateLiveData?.observe(lifecycleOwner) { state ->
                when (state) {
                    Timer.State.READY -> doOnTimerReady(true)
                    Timer.State.RUNNING -> doOnTimerRunning(true)
                    // A stopped timer goes to setRingEnabled(true) and times-up goes to
                    // setButtonsEnabled(true), and both of these stop the update task.
                    Timer.State.STOPPED -> setRingEnabled(true)
                    Timer.State.TIMESUP -> setButtonsEnabled(true)
                    else -> {
                        Logger.log(
                            "TimerViewController",
                            "View Model state invalid value = $state"
                        )
                    }
                }
            }
        setDefaultRingtone()
    }

    override fun dismissAll() {
        (getNormalView() as TimerPageListener?) ?.dismissAll()
        (getMultiView() as TimerPageListener?) ?.dismissAll()
        (getExternalView() as TimerPageListener?) ?.dismissAll()
    }

    override fun doOnTimerReady(preClicked: Boolean) {
        Logger.log("TimerViewController", "doOnTimerReady")
        stopUpdateThread()
        (getNormalView() as TimerPageListener?) ?.doOnTimerReady(preClicked)
        (getMultiView() as TimerPageListener?) ?.doOnTimerReady(preClicked)
        (getExternalView() as TimerPageListener?) ?.doOnTimerReady(preClicked)
    }

    override fun setButtonsEnabled(enabled: Boolean) {
        Logger.log("TimerViewController", "doOnTimerTimesUp")
        stopUpdateThread()
        (getTimerData() as TimerViewModel?)?.resetPending()
        (getNormalView() as TimerPageListener?) ?.setButtonsEnabled(enabled)
        (getMultiView() as TimerPageListener?) ?.setButtonsEnabled(enabled)
        (getExternalView() as TimerPageListener?) ?.setButtonsEnabled(enabled)
    }

    override fun setRingEnabled(postClicked: Boolean) {
        Logger.log("TimerViewController", "doOnTimerPause")
        stopUpdateThread()
        (getNormalView() as TimerPageListener?) ?.setRingEnabled(postClicked)
        (getMultiView() as TimerPageListener?) ?.setRingEnabled(postClicked)
        (getExternalView() as TimerPageListener?) ?.setRingEnabled(postClicked)
    }

    override fun refreshTimers() {
        (getNormalView() as TimerPageListener?) ?.refreshTimers()
        (getMultiView() as TimerPageListener?) ?.refreshTimers()
        (getExternalView() as TimerPageListener?) ?.refreshTimers()
    }

    override fun onTimerUpdate(isPauseOrRunning: Boolean, needUpdateUi: Boolean) {
        (getNormalView() as TimerPageListener?) ?.onTimerUpdate(isPauseOrRunning, needUpdateUi)
        (getMultiView() as TimerPageListener?) ?.onTimerUpdate(isPauseOrRunning, needUpdateUi)
        (getExternalView() as TimerPageListener?) ?.onTimerUpdate(isPauseOrRunning, needUpdateUi)
    }

    override fun doOnTimerRunning(keepScreenOn: Boolean) {
        Logger.log("TimerViewController", "doOnTimerRunning")
        // The update task starts before the views switch to running, so refreshes begin together
        // with the state change.
        startUpdateThread()
        (getTimerData() as TimerViewModel?)?.resetPending()
        (getNormalView() as TimerPageListener?) ?.doOnTimerRunning(keepScreenOn)
        (getMultiView() as TimerPageListener?) ?.doOnTimerRunning(keepScreenOn)
        (getExternalView() as TimerPageListener?) ?.doOnTimerRunning(keepScreenOn)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log("TimerViewController", "onDestroy")
        stopUpdateThread()
    }

    override fun onResume() {
        (getTimerData() as TimerViewModel?)?.apply {
            // State is restored first so the running check below reads the restored value, and the
            // update task is started or stopped to match it before super.onResume runs.
            restoreTimerState()
            if (timerStateLiveData.value == Timer.State.RUNNING) {
                startUpdateThread()
            } else {
                stopUpdateThread()
            }
        }
        super.onResume()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            SystemUiUtils.updateSystemBars(getActivity())
        }
    }

    override fun attachActivity(activity: Activity) {
        (getNormalView() as TimerPageListener?) ?.attachActivity(activity)
        (getMultiView() as TimerPageListener?) ?.attachActivity(activity)
        (getExternalView() as TimerPageListener?) ?.attachActivity(activity)
    }

    override fun setEnabledAndRefresh(enabled: Boolean, refresh: Boolean) {
        // Refreshes only when both flags are true; passing false here never clears or disables the
        // views.
        if (enabled && refresh) {
            refreshTimers()
        }
    }

    // Re-posts itself every 20 ms to keep the running timer views up to date.
    private val updateTask = object : Runnable {
        override fun run() {
            (getTimerData() as TimerViewModel?)?.checkTimerExpiry()
            getActivityHandler()?.postDelayed(this, 20)
            refreshTimers()
        }
    }

    companion object
}
