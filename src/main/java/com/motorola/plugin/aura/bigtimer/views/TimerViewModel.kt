/*
 * Keeps one timer's state, remaining time and total time in LiveData for observers. It also keeps
 * the picker's hour, minute and second and a stored duration in plain fields, which notify no one.
 * The getters unwrap the LiveData with !!, which relies on the non-null values set at creation and
 * by the setters. Writes go through LiveData.setValue, which must run on the main thread.
 */
package com.motorola.plugin.aura.bigtimer.views

import android.content.Context
import android.text.format.DateUtils
import androidx.lifecycle.MutableLiveData

/**
 * Holds the state, the remaining time and the total time of a timer
 */
class TimerViewModel(val mContext: Context) {
    var state: MutableLiveData<State> = MutableLiveData(State.READY)
    var timeLeft: MutableLiveData<Long> = MutableLiveData(0L)
    var totalTime: MutableLiveData<Long> = MutableLiveData(0L)
    var timerPickerHourValue = 0
    var timerPickerMinValue = 0
    var timerPickerSecValue = 0
    /**
     * Only stored and read back through updateDuring and getDuring; no LiveData carries it.
     */
    var timesUpDuring = 0L

    init {
        state.value = State.READY
        timeLeft.value = 0L
        totalTime.value = 0L
    }

    //可以表示 仪表盘 上表示的时间
    fun getTimeLeftValue(): Long {
        // Holds milliseconds, as the minute steps below show.
        return timeLeft.value!!
    }
    //表示设置的总时间
    fun getTotalTimeValue(): Long {
        return totalTime.value!!
    }

    fun updateState(curState: State) {
        state.value = curState
    }
    /**
     *curDuring: The completion time from the start of the current state to now
     */
    fun updateDuring(curDuring: Long) {
        timesUpDuring = curDuring
    }
    fun getDuring(): Long {
        return timesUpDuring
    }

    fun getStateValue(): State {
        return state.value!!
    }

    fun getHourValue(): Int {
        return timerPickerHourValue
    }

    fun setHourValue(hour: Int) {
        timerPickerHourValue = hour
    }

    fun getMinValue(): Int {
        return timerPickerMinValue
    }

    fun setMinValue(min: Int) {
        timerPickerMinValue = min
    }

    fun getSecValue(): Int {
        return timerPickerSecValue
    }

    fun setSecValue(sec: Int) {
        timerPickerSecValue = sec
    }

    fun setTimeLeft(time: Long) {
        timeLeft.value = time
    }

    fun setTotalTime(time: Long) {
        totalTime.value = time
    }

    fun addOneMinute() {
        // Both values move together, so the elapsed part (total minus left) stays the same. For
        // example, left 90 000 and total 120 000 become 150 000 and 180 000.
        timeLeft.value = timeLeft.value?.plus(DateUtils.MINUTE_IN_MILLIS)
        totalTime.value = totalTime.value?.plus(DateUtils.MINUTE_IN_MILLIS)
    }

    fun minusOneMinute() {
        // Nothing clamps at zero, so a timeLeft of 30 000 becomes -30 000.
        timeLeft.value = timeLeft.value?.minus(DateUtils.MINUTE_IN_MILLIS)
        totalTime.value = totalTime.value?.minus(DateUtils.MINUTE_IN_MILLIS)
    }

    fun clickResetBtn() {
        // Only the times are zeroed; the state and the picker values keep their current values.
        timeLeft.value = 0L
        totalTime.value = 0L
    }

    private fun resetTimerPickValue() {
    }

    companion object {
        const val TAG = "TimerViewModel"
        const val SP_KEY_LAST_TIME_PICKER_H = "sp_key_last_time_picker_h"
        const val SP_KEY_LAST_TIME_PICKER_M = "sp_key_last_time_picker_m"
        const val SP_KEY_LAST_TIME_PICKER_S = "sp_key_last_time_picker_s"
    }
}
