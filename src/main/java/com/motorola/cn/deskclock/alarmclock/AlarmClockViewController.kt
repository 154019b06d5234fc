package com.motorola.cn.deskclock.alarmclock

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.motorola.cn.deskclock.MultiViewController
import com.motorola.cn.deskclock.alarmclock.database.Alarm
import clock.viewmodel.AlarmViewModel

/**
 * Each callback goes to all three views in turn and skips any that is null; a non-null view that
 * is not an AlarmClockListener makes the cast throw.
 */
class AlarmClockViewController(_activity: Activity): MultiViewController(_activity), AlarmClockListener {

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        (viewModel as AlarmViewModel?)?.also { alarmViewModel ->
            alarmViewModel.refreshAlarms(activity)
            alarmViewModel.getAlarms().observe(lifecycleOwner) { alarms ->
                if (!alarms.isNullOrEmpty()) {
                    // Sorting first means the index found next matches the order the views show.
                    alarmViewModel.sortAlarms(alarms)
                    val nextIndex = alarmViewModel.findNextAlarmIndex(alarms)
                    showAlarms(alarms, nextIndex)
                    // Scroll to the alarm requested by the launching intent, then consume the extra
                    val alarmId = activity.intent.getIntExtra("deskclock.scroll.to.alarm", -1)
                    // -1 means the intent did not ask for a scroll.
                    if (alarmId != -1) {
                        scrollToAlarm(alarmId)
                    }
                    // Consumed so later list updates don't scroll again; an empty list leaves the
                    // extra in place until alarms arrive.
                    activity.intent.removeExtra("deskclock.scroll.to.alarm")
                }else {
                    showEmptyState()
                }
            }
            alarmViewModel.isEditMode.observe(lifecycleOwner) {
                if (it) {
                    enterEditMode()
                } else {
                    exitEditMode()
                }
            }
            // Set after the observer is registered, so each bind starts by running exitEditMode on
            // the views.
            alarmViewModel.isEditMode.value = false
            alarmViewModel.clearTemplates(activity)
        }
    }

    override fun onStart() {
        (normalView as AlarmClockListener?)?.onStart()
        (multiView as AlarmClockListener?)?.onStart()
        (externalView as AlarmClockListener?)?.onStart()
    }

    override fun showEmptyState() {
        (normalView as AlarmClockListener?)?.showEmptyState()
        (multiView as AlarmClockListener?)?.showEmptyState()
        (externalView as AlarmClockListener?)?.showEmptyState()
    }

    override fun exitEditMode() {
        (normalView as AlarmClockListener?)?.exitEditMode()
        (multiView as AlarmClockListener?)?.exitEditMode()
        (externalView as AlarmClockListener?)?.exitEditMode()
    }

    override fun onStop2() {
        (normalView as AlarmClockListener?)?.onStop2()
        (multiView as AlarmClockListener?)?.onStop2()
        (externalView as AlarmClockListener?)?.onStop2()
    }

    override fun enterEditMode() {
        (normalView as AlarmClockListener?)?.enterEditMode()
        (multiView as AlarmClockListener?)?.enterEditMode()
        (externalView as AlarmClockListener?)?.enterEditMode()
    }

    override fun onAlarmChanged(alarmId: Int, position: Int) {
        (normalView as AlarmClockListener?)?.onAlarmChanged(alarmId, position)
        (multiView as AlarmClockListener?)?.onAlarmChanged(alarmId, position)
        (externalView as AlarmClockListener?)?.onAlarmChanged(alarmId, position)
    }

    override fun setSelectionState(isSelected: Boolean, containSecondViewAlarm: Boolean) {
        (normalView as AlarmClockListener?)?.setSelectionState(isSelected, containSecondViewAlarm)
        (multiView as AlarmClockListener?)?.setSelectionState(isSelected, containSecondViewAlarm)
        (externalView as AlarmClockListener?)?.setSelectionState(isSelected, containSecondViewAlarm)
    }

    override fun refreshView() {
        (normalView as AlarmClockListener?)?.refreshView()
        (multiView as AlarmClockListener?)?.refreshView()
        (externalView as AlarmClockListener?)?.refreshView()
    }

    override fun showAlarms(list: List<Alarm>, nextAlarmPosition: Int) {
        (normalView as AlarmClockListener?)?.showAlarms(list, nextAlarmPosition)
        (multiView as AlarmClockListener?)?.showAlarms(list, nextAlarmPosition)
        (externalView as AlarmClockListener?)?.showAlarms(list, nextAlarmPosition)
    }

    override fun scrollToAlarm(alarmId: Int) {
        (normalView as AlarmClockListener?)?.scrollToAlarm(alarmId)
        (multiView as AlarmClockListener?)?.scrollToAlarm(alarmId)
        (externalView as AlarmClockListener?)?.scrollToAlarm(alarmId)
    }

    override fun attachFragment(fragment: Fragment) {
        (normalView as AlarmClockListener?)?.attachFragment(fragment)
        (multiView as AlarmClockListener?)?.attachFragment(fragment)
        (externalView as AlarmClockListener?)?.attachFragment(fragment)
    }

    override fun attachActivity(activity: Activity) {
        (normalView as AlarmClockListener?)?.attachActivity(activity)
        (multiView as AlarmClockListener?)?.attachActivity(activity)
        (externalView as AlarmClockListener?)?.attachActivity(activity)
    }
}
