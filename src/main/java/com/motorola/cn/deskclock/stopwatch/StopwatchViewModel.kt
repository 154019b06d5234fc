package com.motorola.cn.deskclock.stopwatch

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.motorola.cn.deskclock.TimeUtils
import prefs.PrefsManager
import services.ServiceLauncher

/** The stopwatch tab's view model; the fragment names it StopWatchViewModel. */
typealias StopWatchViewModel = StopwatchViewModel

/**
 * The stopwatch state machine: 0 reset, 1 running, 2 stopped. The state, the start time of the
 * current run and the time banked before it live in the preferences, so they survive recreation
 * and are shared with StopwatchService.
 */
class StopwatchViewModel(application: Application) : AndroidViewModel(application) {

    @get:JvmName("prefs")
    val prefs: SharedPreferences = PrefsManager.getinstance(application).sharedPreferences

    fun getPrefs(): SharedPreferences = prefs

    val state: MutableLiveData<Int> = MutableLiveData(prefs.getInt(KEY_STATE, STATE_RESET))

    fun stateLiveData(): LiveData<Int> = state

    fun getCurrentState(): LiveData<Int> = state

    fun preferences(): SharedPreferences = prefs

    /** Start (TimeUtils.now) of the current run. */
    fun startTime(): Long = prefs.getLong(KEY_START_TIME, 0L)

    fun getStartTime(): Long = startTime()

    /** Time banked by the runs before the current one. */
    fun elapsedTime(): Long = prefs.getLong(KEY_ACCUM_TIME, 0L)

    fun getAccumulatedTime(): Long = elapsedTime()

    /** Reads the saved state, e.g. after the service changed it while the tab was away. */
    fun initState() {
        val saved = prefs.getInt(KEY_STATE, STATE_RESET)
        if (state.value != saved) {
            state.value = saved
        }
    }

    fun startOrPause() {
        val now = TimeUtils.now()
        val editor = prefs.edit()
        if (state.value == STATE_RUNNING) {
            editor.putLong(KEY_ACCUM_TIME, elapsedTime() + now - startTime())
            editor.putInt(KEY_STATE, STATE_STOPPED)
            editor.apply()
            state.value = STATE_STOPPED
        } else {
            editor.putLong(KEY_START_TIME, now)
            editor.putInt(KEY_STATE, STATE_RUNNING)
            editor.apply()
            state.value = STATE_RUNNING
        }
    }

    fun reset() {
        resetPrefs(prefs)
        state.value = STATE_RESET
    }

    fun resetAndStart() {
        resetPrefs(prefs)
        state.value = STATE_RESET
        startOrPause()
    }

    /** Keeps the saved state in step with the one shown. */
    fun onStateChanged() {
        prefs.edit().putInt(KEY_STATE, state.value ?: STATE_RESET).apply()
    }

    /** Leaving the foreground: a started stopwatch is shown as a notification. */
    fun onPause() {
        if ((state.value ?: STATE_RESET) != STATE_RESET) {
            val intent = Intent(getApplication(), StopwatchService::class.java)
                .setAction(StopwatchService.ACTION_SHOW_NOTIFICATION)
            ServiceLauncher.start(getApplication(), intent)
        }
    }

    /** Back in the foreground: the tab shows the stopwatch, so the notification goes. */
    fun onResume() {
        initState()
        val app: Application = getApplication()
        val nm = app.getSystemService(NotificationManager::class.java)
        nm?.cancel(StopwatchService.NOTIFICATION_ID)
        app.stopService(Intent(app, StopwatchService::class.java))
    }

    /** Saves the laps' running totals (newest first) as "sw_lap_time_1" (oldest) and up. */
    fun saveLaps(lapTimes: LongArray?) {
        saveLaps(prefs, lapTimes)
    }

    companion object {
        const val STATE_RESET = 0
        const val STATE_RUNNING = 1
        const val STATE_STOPPED = 2

        const val KEY_STATE = "sw_state"
        const val KEY_START_TIME = "sw_start_time"
        const val KEY_ACCUM_TIME = "sw_accum_time"
        const val KEY_LAP_NUM = "sw_lap_num"
        const val KEY_LAP_TIME = "sw_lap_time_"

        @JvmStatic
        fun saveLaps(prefs: SharedPreferences, lapTimes: LongArray?) {
            val editor = prefs.edit()
            val old = prefs.getInt(KEY_LAP_NUM, 0)
            val n = lapTimes?.size ?: 0
            for (k in 0 until n) {
                editor.putLong(KEY_LAP_TIME + (k + 1), lapTimes!![n - 1 - k])
            }
            for (k in n until old) {
                editor.remove(KEY_LAP_TIME + (k + 1))
            }
            editor.putInt(KEY_LAP_NUM, n)
            editor.apply()
        }

        /** Clears the stopwatch: state reset, no time banked, no laps. */
        @JvmStatic
        fun resetPrefs(prefs: SharedPreferences) {
            val editor = prefs.edit()
            val laps = prefs.getInt(KEY_LAP_NUM, 0)
            for (k in 1..laps) {
                editor.remove(KEY_LAP_TIME + k)
            }
            editor.putInt(KEY_LAP_NUM, 0)
            editor.putInt(KEY_STATE, STATE_RESET)
            editor.putLong(KEY_START_TIME, 0L)
            editor.putLong(KEY_ACCUM_TIME, 0L)
            editor.apply()
        }
    }
}
