package com.motorola.cn.deskclock.alarmclock

import androidx.fragment.app.Fragment
import com.motorola.cn.deskclock.AlarmViewListener
import com.motorola.cn.deskclock.alarmclock.database.Alarm

/**
 * Alarm tab callbacks on top of AlarmViewListener. The views (AlarmClockBaseView) implement the
 * first group; AlarmClockViewController forwards the second group to each view, which hands each
 * call on to the view method of the same job.
 */
interface AlarmClockListener : AlarmViewListener {

    fun showAlarms(alarms: List<Alarm>, nextAlarmPos: Int)

    fun attachFragment(fragment: Fragment)

    fun onEditModeEnter() {}

    fun onEditModeExit() {}

    fun scrollToNextAlarm(hourOfDay: Int, minute: Int) {}

    fun showEmptyView() {}

    fun scrollToAlarmId(alarmId: Int) {}

    fun onTitleUpdate() {}

    fun notifyAdapterChanged() {}

    fun stopClockPanel() {}

    fun onStart() = onTitleUpdate()

    fun onStop2() = notifyAdapterChanged()

    fun showEmptyState() = showEmptyView()

    fun onAlarmChanged(hourOfDay: Int, minute: Int) = scrollToNextAlarm(hourOfDay, minute)

    fun refreshView() = stopClockPanel()

    fun scrollToAlarm(alarmId: Int) = scrollToAlarmId(alarmId)
}
