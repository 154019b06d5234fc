/*
 * Sends alarm data and UI events to up to three views: the normal, multi and external views.
 * bindLifecycle observes the alarm list and edit-mode flag of the AlarmViewModel returned by
 * getTimerData. It turns each change into a call on this controller, which forwards the call to
 * every view. Each forwarding method casts the views to AlarmClockListener, skips null views, and
 * calls them in the order normal, multi, external.
 */
package com.motorola.cn.deskclock.alarmclock

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.motorola.cn.deskclock.MultiViewController
import com.motorola.cn.deskclock.alarmclock.database.Alarm
import clock.viewmodel.AlarmViewModel

class AlarmClockViewController(_activity: Activity): MultiViewController(_activity), AlarmClockListener {

    /**
     * Does nothing if getTimerData returns null. A refresh is requested before the observers are
     * registered, and results reach the views through the alarms observer.
     */
    override fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        (getTimerData() as AlarmViewModel?)?.also { alarmViewModel ->
            alarmViewModel.refreshAlarms(getActivity())
            alarmViewModel.alarms.observe(lifecycleOwner) { alarms ->
                if (!alarms.isNullOrEmpty()) {
                    alarmViewModel.sortAlarms(alarms)
                    // The same list goes through sortAlarms, findNextAlarmIndex and showAlarms, in
                    // that order, so the index is computed on the sorted order.
                    val nextIndex = alarmViewModel.findNextAlarmIndex(alarms)
                    showAlarms(alarms, nextIndex)
                    // Scroll to the alarm requested by the launching intent, then consume the extra
                    val alarmId = getActivity().intent.getIntExtra("deskclock.scroll.to.alarm", -1)
                    // -1 is the default when the extra is absent. For example, a launch with the
                    // extra set to 7 scrolls each view to alarm 7.
                    if (alarmId != -1) {
                        scrollToAlarm(alarmId)
                    }
                    // Removing the extra stops later list updates from scrolling back to the same
                    // alarm. On an empty list the extra is kept until the first non-empty update.
                    getActivity().intent.removeExtra("deskclock.scroll.to.alarm")
                }else {
                    // A null list is handled the same way as an empty one.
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
            // Each bind resets the flag after the observer is registered, so the views are told to
            // leave edit mode once the owner becomes active.
            alarmViewModel.isEditMode.value = false
            alarmViewModel.clearTemplates(getActivity())
        }
    }

    /**
     * The nullable cast throws if a view exists but does not implement AlarmClockListener. Only
     * null views are skipped.
     */
    override fun onStart() {
        (getNormalView() as AlarmClockListener?)?.onStart()
        (getMultiView() as AlarmClockListener?)?.onStart()
        (getExternalView() as AlarmClockListener?)?.onStart()
    }

    override fun showEmptyState() {
        (getNormalView() as AlarmClockListener?)?.showEmptyState()
        (getMultiView() as AlarmClockListener?)?.showEmptyState()
        (getExternalView() as AlarmClockListener?)?.showEmptyState()
    }

    /**
     * This is not an interface override. The edit-mode observer calls it, and it maps to
     * onEditModeExit on each view, just as enterEditMode maps to onEditModeEnter.
     */
    fun exitEditMode() {
        (getNormalView() as AlarmClockListener?)?.onEditModeExit()
        (getMultiView() as AlarmClockListener?)?.onEditModeExit()
        (getExternalView() as AlarmClockListener?)?.onEditModeExit()
    }

    override fun onStop2() {
        (getNormalView() as AlarmClockListener?)?.onStop2()
        (getMultiView() as AlarmClockListener?)?.onStop2()
        (getExternalView() as AlarmClockListener?)?.onStop2()
    }

    fun enterEditMode() {
        (getNormalView() as AlarmClockListener?)?.onEditModeEnter()
        (getMultiView() as AlarmClockListener?)?.onEditModeEnter()
        (getExternalView() as AlarmClockListener?)?.onEditModeEnter()
    }

    override fun onAlarmChanged(alarmId: Int, position: Int) {
        (getNormalView() as AlarmClockListener?)?.onAlarmChanged(alarmId, position)
        (getMultiView() as AlarmClockListener?)?.onAlarmChanged(alarmId, position)
        (getExternalView() as AlarmClockListener?)?.onAlarmChanged(alarmId, position)
    }

    override fun setEnabledAndRefresh(isSelected: Boolean, containSecondViewAlarm: Boolean) {
        (getNormalView() as AlarmClockListener?)?.setEnabledAndRefresh(isSelected, containSecondViewAlarm)
        (getMultiView() as AlarmClockListener?)?.setEnabledAndRefresh(isSelected, containSecondViewAlarm)
        (getExternalView() as AlarmClockListener?)?.setEnabledAndRefresh(isSelected, containSecondViewAlarm)
    }

    override fun refreshView() {
        (getNormalView() as AlarmClockListener?)?.refreshView()
        (getMultiView() as AlarmClockListener?)?.refreshView()
        (getExternalView() as AlarmClockListener?)?.refreshView()
    }

    /**
     * nextAlarmPosition is the index from findNextAlarmIndex within this same list.
     */
    override fun showAlarms(list: List<Alarm>, nextAlarmPosition: Int) {
        (getNormalView() as AlarmClockListener?)?.showAlarms(list, nextAlarmPosition)
        (getMultiView() as AlarmClockListener?)?.showAlarms(list, nextAlarmPosition)
        (getExternalView() as AlarmClockListener?)?.showAlarms(list, nextAlarmPosition)
    }

    override fun scrollToAlarm(alarmId: Int) {
        (getNormalView() as AlarmClockListener?)?.scrollToAlarm(alarmId)
        (getMultiView() as AlarmClockListener?)?.scrollToAlarm(alarmId)
        (getExternalView() as AlarmClockListener?)?.scrollToAlarm(alarmId)
    }

    override fun attachFragment(fragment: Fragment) {
        (getNormalView() as AlarmClockListener?)?.attachFragment(fragment)
        (getMultiView() as AlarmClockListener?)?.attachFragment(fragment)
        (getExternalView() as AlarmClockListener?)?.attachFragment(fragment)
    }

    override fun attachActivity(activity: Activity) {
        (getNormalView() as AlarmClockListener?)?.attachActivity(activity)
        (getMultiView() as AlarmClockListener?)?.attachActivity(activity)
        (getExternalView() as AlarmClockListener?)?.attachActivity(activity)
    }
}
