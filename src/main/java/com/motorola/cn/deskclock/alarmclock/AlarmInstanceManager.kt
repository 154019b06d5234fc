package com.motorola.cn.deskclock.alarmclock

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.widget.Toast
import com.motorola.cn.deskclock.DeskClock
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.receiver.AlarmStateManager
import com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils
import com.motorola.cn.deskclock.alarmclock.uitls.AppRuntimeState
import com.motorola.cn.deskclock.alarmclock.uitls.PowerOffFeature
import com.motorola.cn.deskclock.alarmclock.uitls.SharedPrefsUtils
import com.motorola.cn.deskclock.utils.ToastUtil
import logging.DebugLog
import app.alarm.db.AlarmInstance
import prefs.AlarmClockPreferences
import prefs.SnoozePreferences
import repository.AlarmRepository
import java.util.Calendar

abstract class AlarmInstanceManager {
    companion object {
        const val TAG: String = "AlarmInstanceManager"

        // Alarm instance states
        private const val SCHEDULED_STATE = 0
        private const val LOW_NOTIFICATION_STATE = 1
        private const val HIDE_NOTIFICATION_STATE = 2
        private const val HIGH_NOTIFICATION_STATE = 3
        private const val SNOOZE_STATE = 4
        private const val FIRED_STATE = 5
        private const val MISSED_STATE = 6
        private const val DISMISSED_STATE = 7

        var isDismissAlarmToast: Boolean = false

        /**
         * Activates the fired instance with least time to go.
         *
         * @param context application context
         */
        fun updateNextAlarm(context: Context) {
            DebugLog.i(TAG, false, "updateNextAlarm-->")
            val alarmRepository = AlarmRepository(context)
            // Instances that have not fired yet are candidates. With none, nothing is broadcast
            // and no earlier alarm clock is cleared here.
            val activeAlarmInstances =
                alarmRepository.getAllInstances().filter { it.alarmState < FIRED_STATE }
            if (activeAlarmInstances != null && activeAlarmInstances.size > 0) {
                var nextAlarm: AlarmInstance? = null
                for (alarm in activeAlarmInstances) {
                    // This keeps the earliest calendar time; on equal times the first one listed
                    // wins.
                    if (nextAlarm == null
                        || AlarmUtils.toCalendar(alarm).before(
                            AlarmUtils.toCalendar(nextAlarm)
                        )
                    ) {
                        nextAlarm = alarm
                    }
                }
                broadcastNextAlarm(context, nextAlarm)
            }
        }

        /**
         * This returns -1 until increaseGlobalAlarmId has run once. The `!!` throws if preferences
         * are unavailable.
         */
        fun getGlobalAlarmId(context: Context): Int {
            val alarmClockPreferences = AlarmClockPreferences.getInstance(context)
            val prefs = alarmClockPreferences?.prefs
            return prefs!!.getInt(KEY_GLOBAL_ALARM_ID, -1)
        }

        /**
         * Updates parent alarm's enabled state. Repeating alarms get their next
         * instance registered; other alarms are deleted or disabled.
         *
         * @param context  application context
         * @param instance to update
         */
        fun updateParentAlarm(context: Context, instance: AlarmInstance) {
            val alarmRepository = AlarmRepository(context)
            val alarm = alarmRepository.getAlarmById(instance.alarmId) ?: run {
                DebugLog.i(
                    TAG,
                    false,
                    "updateParentAlarm :: Parent has been deleted with instance: $instance"
                )
                return
            }
            // `&&` binds tighter than `||`. This means (repeatType 0 with repeating days) or any
            // repeatType above 2; types 1 and 2 take the else branch.
            if (alarm.repeatType == 0 && RepeatDays(alarm.daysOfWeek).isRepeating()
                || alarm.repeatType > 2
            ) {
                val now = Calendar.getInstance()
                val instanceTime = AlarmUtils.toCalendar(instance)
                // The next instance is built from the later of now and the instance time, so a
                // late dismiss does not produce an instance in the past.
                val nextTime = if (now.after(instanceTime)) now else instanceTime;

                // If the instance time cannot be built, the parent is left untouched.
                val newInstance = nextTime?.let { alarm.createInstance(it, context) } ?: return

                val instances = alarmRepository.getAllInstances()
                for (inst in instances) {
                    // Calendar equality compares the time and the calendar settings. A stored
                    // instance of the same alarm at the same time is overwritten in place, keeping
                    // its rowId, and is not re-registered. Pending intents keyed on that rowId stay
                    // valid.
                    if (inst.alarmId == newInstance.alarmId &&
                        AlarmUtils.toCalendar(inst) == AlarmUtils.toCalendar(newInstance)
                    ) {
                        // match
                        newInstance.rowId = inst.rowId
                        alarmRepository.updateInstance(newInstance)
                        return
                    }
                }
                // Only a genuinely new instance is registered, and it recomputes the next alarm.
                registerInstance(context, addInstance(context, newInstance), true)
                return
            } else {
                if (alarm.deleteAfterFire == 1) {
                    DebugLog.d(
                        TAG,
                        true,
                        "updateParentAlarm :: Deleting parent alarm: " + alarm.id
                    )
                    alarmRepository.deleteAlarmById(alarm.id)
                } else {
                    DebugLog.d(
                        TAG,
                        true,
                        "updateParentAlarm :: Disabling parent alarm: " + alarm.id
                    )
                    alarm.enabled = 0
                    alarmRepository.updateAlarm(alarm)
                }
            }

        }

        /**
         * This key is both the preference name and the intent extra name.
         */
        private const val KEY_GLOBAL_ALARM_ID = "intent.extra.alarm.global.id"

        /**
         * Builds the intent that opens the alarm tab for the instance's alarm.
         *
         * @param context
         * @param instance
         */
        private fun buildDeskClockIntent(context: Context, instance: AlarmInstance): Intent {
            instance.alarmId
            // This value is the parent alarm id, not the instance rowId; both the scroll target
            // and the alarm intent use it.
            val instanceId: Int = instance.alarmId

            val intent = AlarmUtils.createAlarmIntent(
                context,
                DeskClock::class.java,
                instanceId
            )
            intent.putExtra(
                "deskclock.select.tab",
                0
            )
            intent.putExtra("deskclock.scroll.to.alarm", instanceId)

            // This intent is started through a PendingIntent outside any activity, so it needs its
            // own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        fun increaseGlobalAlarmId(context: Context) {
            val alarmClockPreferences = AlarmClockPreferences.getInstance(context)
            val prefs = alarmClockPreferences!!.prefs
            // The first call stores 0, because the default -1 plus 1 is 0.
            val globalId = prefs!!.getInt(KEY_GLOBAL_ALARM_ID, -1) + 1
            prefs.edit().putInt(KEY_GLOBAL_ALARM_ID, globalId).apply()
        }

        /**
         * Updates expected next alarm broadcast.
         *
         * @param context      application context
         * @param nextInstance
         */
        fun broadcastNextAlarm(context: Context, nextInstance: AlarmInstance?) {
            DebugLog.i(TAG, true, "broadcastNextAlarm instance =  " + nextInstance)

            if (nextInstance != null) {
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // Request code 0 plus the rowId data identifies the indicator.
                // cancelScheduledInstance must build the same intent and flags to cancel it.
                val indicator: PendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    createIndicatorIntent(context, nextInstance.rowId),
                    PendingIntent.FLAG_IMMUTABLE
                );
                val alarmTime: Long = AlarmUtils.toCalendar(nextInstance).getTimeInMillis();
                // The request code is the instance's hashCode, so show-intents of different
                // instances do not overwrite each other's extras.
                val intent = PendingIntent.getActivity(
                    context,
                    nextInstance.hashCode(),
                    buildDeskClockIntent(context, nextInstance),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                val info = AlarmManager.AlarmClockInfo(alarmTime, intent);
                // From Android 12 on, exact alarms need permission. Without it the settings screen
                // is opened and no alarm clock is set on this call. The power-off alarm below is
                // still set either way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (alarmManager.canScheduleExactAlarms()) {
                        alarmManager.setAlarmClock(info, indicator);
                    } else {
                        val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                        // A new task is required because context may not be an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } else {

                    alarmManager.setAlarmClock(info, indicator);

                }

                if (PowerOffFeature.INSTANCE.isPowerOffAlarmEnabled()) {
                    val alarmClockPreferences = AlarmClockPreferences.getInstance(context)
                    val prefs = alarmClockPreferences?.prefs
                    val isPowerOff = prefs?.getBoolean("poweroff_alarm", true)
                    DebugLog.w(TAG, false, "isPowerOff------->$isPowerOff")
                    // The preference defaults to true when never set. The `!!` throws if
                    // AlarmClockPreferences is unavailable.
                    if (isPowerOff!!) {
                        AlarmUtils.schedulePowerOffAlarm(context, nextInstance)
                    }
                }
            }
        }

        /**
         * Cancels the instance's scheduled broadcasts in alarm manager and its
         * notification.  Instance will stay in database.
         *
         * @param context  application context
         * @param instance to cancel
         */
        fun cancelScheduledInstance(context: Context, instance: AlarmInstance) {
            DebugLog.w(TAG, false, "cancelScheduledInstance :: instanceId = " + instance.rowId)

            AlarmNotifier.cancelNotification(context, instance)
            val changeIntent: Intent = createStateChangeIntent(
                context,
                "ALARM_MANAGER", instance, instance.alarmState
            )
            // This rebuilds an intent with the same component, action, category, data and request
            // code as scheduleAlarmState uses. Matching ignores the state extra, so whichever
            // state was pending is the one cancelled.
            val scheduledIntent: PendingIntent = PendingIntent.getBroadcast(
                context, instance.rowId,
                changeIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            am.cancel(scheduledIntent)
            am.cancel(
                PendingIntent.getBroadcast(
                    context, 0,
                    createIndicatorIntent(context, instance.rowId),
                    PendingIntent.FLAG_IMMUTABLE
                )
            )
            if (PowerOffFeature.INSTANCE.isPowerOffAlarmEnabled()) {
                DebugLog.w(TAG, false, "support cancel power off alarm")
                AlarmUtils.cancelPowerOffAlarm(context, instance)
            } else {
                DebugLog.w(TAG, false, "No support cancel power off alarm")
            }
        }

        /**
         * Cancels the notifications of all snoozed instances.
         *
         * @param context application context
         */
        fun unregisterAllInstances(context: Context) {
            val alarmRepository = AlarmRepository(context)
            val alarmInstances = alarmRepository.getInstancesByStatus(SNOOZE_STATE)
            if (alarmInstances != null) {
                for (instance in alarmInstances) {
                    AlarmNotifier.cancelNotification(context, instance)
                }
            }
        }

        /**
         * Updates instance if a stored one has the same time, else inserts it as a
         * new instance.
         *
         * @param context     to update instance
         * @param newInstance instance to update
         */
        fun addInstance(context: Context, newInstance: AlarmInstance): AlarmInstance {
            val alarmRepository = AlarmRepository(context)
            // A stored instance of the same alarm is reused only when its calendar time equals
            // the new one; otherwise a new row is inserted.
            val instance = alarmRepository.getInstancesByAlarm(newInstance.alarmId)
                .firstOrNull { AlarmUtils.toCalendar(it) == AlarmUtils.toCalendar(newInstance) }
            if (instance != null) {

                if (AlarmUtils.toCalendar(instance) == AlarmUtils.toCalendar(newInstance)) {
                    // Keeping the stored rowId keeps pending intents keyed on it valid.
                    newInstance.rowId = instance.rowId
                    alarmRepository.updateInstance(newInstance)
                    return newInstance
                }
            }
            DebugLog.v(TAG, false, "last id ===>>" + AlarmUtils.getAlarmCount(context))
            alarmRepository.insertInstance(newInstance)
            DebugLog.v(TAG, false, "newInstance id ===>>" + newInstance.rowId)
            return newInstance
        }

        /**
         * Sets alarm instance state and update alarm state.
         *
         * @param context to show toast.
         * @param instance  to set state to.
         * @param newState  to transition to.
         */
        fun setAlarmState(context: Context, instance: AlarmInstance, newState: Int) {
            DebugLog.d(
                TAG,
                true,
                "setAlarmState :: context = " + context + ", instanceID = " + instance.rowId + ", state = " + newState
            )
            when (newState) {
                SCHEDULED_STATE -> setScheduledState(context, instance)
                LOW_NOTIFICATION_STATE -> setLowNotificationState(context, instance)
                HIDE_NOTIFICATION_STATE -> setHideNotificationState(context, instance)
                HIGH_NOTIFICATION_STATE -> setHighNotificationState(context, instance)
                FIRED_STATE -> {
                    // The count is bumped before firing, so setFiredState's own check sees the
                    // updated value. With snoozeTimes 3 the stored count goes absent(-1)→0→1→2→3.
                    // The first three fires time out to SNOOZE_STATE and the fourth times out to
                    // MISSED_STATE.
                    if (hasSnoozeRemaining(context, instance.rowId, instance.snoozeTimes)) {
                        incrementSnoozeCount(context, instance.rowId, instance.snoozeTimes)
                    }
                    setFiredState(context, instance)
                }
                SNOOZE_STATE -> setSnoozeState(context, instance, true)
                MISSED_STATE -> setMissedState(context, instance)
                DISMISSED_STATE -> setDismissState(context, instance)
                else -> DebugLog.i(
                    TAG,
                    false,
                    "Trying to change to unknown alarm state: $newState"
                )
            }
        }

        // Alarm State Methods

        /**
         * Schedules an alarm instance.  Caller needs to make sure instance fields are
         * valid before calling this as this will change the instance state.
         *
         * @param context  application context
         * @param instance to set to schedule
         */
        fun setScheduledState(context: Context, instance: AlarmInstance) {
            val newInstance = AlarmStateTransitions.toScheduled(instance)
            AlarmRepository(context).updateInstance(newInstance)
            // Low notification begins two hours before the alarm time.
            scheduleAlarmState(context, AlarmUtils.getAlarmTimeMinus2Hours(newInstance), newInstance, LOW_NOTIFICATION_STATE)
        }

        /**
         * Sets up instance to have low notification.
         *
         * @param context  application context
         * @param instance to set low notification to
         */
        fun setLowNotificationState(context: Context, instance: AlarmInstance) {
            DebugLog.d(
                TAG,
                true,
                "setLowNotificationState :: instanceID = " + instance.rowId
            )
            val newInstance = AlarmStateTransitions.toLowNotification(instance)
            AlarmRepository(context).updateInstance(newInstance)
            // Both low and hidden notification states move to high notification at the pre-alarm
            // time.
            scheduleAlarmState(context, AlarmUtils.getPreAlarmTime(newInstance), newInstance, HIGH_NOTIFICATION_STATE)
            AlarmNotifier.updateNotification(context, instance)
        }

        fun setHideNotificationState(context: Context, instance: AlarmInstance) {
            DebugLog.d(
                TAG,
                true,
                "setHideNotificationState :: instanceID = " + instance.rowId
            )
            val newInstance = AlarmStateTransitions.toHideNotification(instance)
            AlarmRepository(context).updateInstance(newInstance)
            scheduleAlarmState(context, AlarmUtils.getPreAlarmTime(newInstance), newInstance, HIGH_NOTIFICATION_STATE)
            AlarmNotifier.updateNotification(context, instance)
        }

        /**
         * Sets up instance to have high notification.
         *
         * @param context  application context
         * @param instance to set high notification to
         */
        fun setHighNotificationState(context: Context, instance: AlarmInstance) {
            DebugLog.d(
                TAG,
                true,
                "setHighNotificationState :: instanceID = " + instance.rowId
            )
            val newInstance = AlarmStateTransitions.toHighNotification(instance)
            AlarmRepository(context).updateInstance(newInstance)
            // FIRED_STATE is passed here, so only the power-off alarm is set. No state-change
            // broadcast is scheduled.
            scheduleAlarmState(context, AlarmUtils.toCalendar(newInstance), newInstance, FIRED_STATE)
            AlarmNotifier.updateNotification(context, instance)
        }

        /**
         * Sets alarm to firing state, starts it and schedules the snooze or missed
         * state for its timeout.
         *
         * @param context  application context
         * @param instance to trigger.
         */
        fun setFiredState(context: Context, instance: AlarmInstance) {
            DebugLog.d(
                TAG,
                true,
                "setFiredState :: instanceID = " + instance.rowId
            )
            val newInstance = AlarmStateTransitions.toFired(instance)
            AlarmRepository(context).updateInstance(newInstance)
            AlarmUtils.startAlarm(context, instance, false)
            // With a null timeout, no automatic SNOOZE or MISSED transition is scheduled.
            val timeout: Calendar? = AlarmUtils.getTimeoutCalendar(context, instance)
            if (timeout != null) {
                if (instance.needSnooze == 1 && hasSnoozeRemaining(
                        context,
                        instance.rowId,
                        instance.snoozeTimes
                    )
                ) {
                    scheduleAlarmState(context, timeout, instance, SNOOZE_STATE)
                } else {
                    scheduleAlarmState(context, timeout, instance, MISSED_STATE)
                }
            }
            DebugLog.d(TAG, true, "setFiredState :: updateNextAlarm ")
            updateNextAlarm(context)
        }

        /**
         * Snoozes alarm instance and updates instance and alarm's snooze state.
         *
         * @param context            application context
         * @param instance           instance to set snooze to
         * @param showToast          display toast
         */
        fun setSnoozeState(
            context: Context, instance: AlarmInstance, showToast: Boolean
        ) {
            // The runtime index is cleared only when it points at this instance.
            if (instance.rowId == AppRuntimeState.INSTANCE.getIndex()) {
                AppRuntimeState.INSTANCE.setIndex(-1)
            }
            DebugLog.d(
                TAG,
                true,
                "setSnoozeState :: instanceID = " + instance.rowId
            )

            if (instance.needSnooze == 1 && hasSnoozeRemaining(
                    context,
                    instance.rowId,
                    instance.snoozeTimes
                )
            ) {
                AlarmUtils.stopAlarm(context, instance)
            } else {
                AlarmUtils.snoozeAlarm(context, instance)
            }


            // The snooze time is counted from now, not from the original alarm time. For example,
            // snoozed at 07:01 with 10 minutes gives 07:11. Without needSnooze, or with 0 minutes,
            // the instance time becomes now.
            val snoozeMinutes = instance.snoozeMinutes
            val now = Calendar.getInstance()
            if (instance.needSnooze == 1 && snoozeMinutes > 0) {
                now.add(Calendar.MINUTE, snoozeMinutes)
            }

            // This changes the instance's own time before the state transition, so the snoozed row
            // and the FIRED_STATE schedule use the new time.
            AlarmUtils.setInstanceTime(now, instance)
            var newInstance = AlarmStateTransitions.toSnoozed(instance)
            AlarmRepository(context).updateInstance(newInstance)
            // The cancel must run before the FIRED_STATE scheduling below. Both use the same
            // PendingIntent identity, so cancelling afterwards would also remove anything just
            // scheduled. At this point it drops the SNOOZE or MISSED timeout set by setFiredState.
            cancelScheduledInstance(context, instance)
            scheduleAlarmState(context, AlarmUtils.toCalendar(instance)!!, instance, FIRED_STATE)
            if (showToast) {
                val text = context.getString(R.string.alarm_alert_snooze_set, snoozeMinutes)
                ToastUtil.showToast(context, text, Toast.LENGTH_LONG)
            }
            DebugLog.d(TAG, true, "setSnoozeState :: updateNextAlarm ")
            AlarmNotifier.cancelNotification(context, instance)
            AlarmNotifier.updateNotification(context, instance)
            updateNextAlarm(context)
        }

        fun setMissedState(context: Context, instance: AlarmInstance) {
            DebugLog.d(
                TAG,
                true,
                "setMissedState :: instanceID = " + instance.rowId
            )
            if (instance.rowId == AppRuntimeState.INSTANCE.getIndex()) {
                AppRuntimeState.INSTANCE.setIndex(-1)
            }
            AlarmUtils.stopAlarm(context, instance)
            // The parent is handled first, so a repeating alarm gets its next instance even though
            // this one stays stored as missed.
            updateParentAlarm(context, instance)
            val newInstance: AlarmInstance = AlarmStateTransitions.toMissed(instance)

            AlarmRepository(context).updateInstance(newInstance)
            // A missed instance is kept and turns into DISMISSED_STATE 12 hours after its alarm
            // time.
            scheduleAlarmState(context, AlarmUtils.getAlarmTimePlus12Hours(instance), instance, DISMISSED_STATE)
            AlarmNotifier.updateNotification(context, instance)
            DebugLog.d(TAG, true, "setMissedState :: updateNextAlarm ")
            updateNextAlarm(context)
        }

        /**
         * Sets alarm instance to dismissed state.  The instance is deleted, its
         * snooze count cleared and the parent alarm updated.
         *
         * @param context  application context
         * @param instance to set to dismiss
         */
        fun setDismissState(context: Context, instance: AlarmInstance) {
            DebugLog.d(
                TAG,
                true,
                "setDismissState :: instanceID = " + instance.rowId
            )
            if (instance.rowId == AppRuntimeState.INSTANCE.getIndex()) {
                AppRuntimeState.INSTANCE.setIndex(-1)
            }
            // The row is deleted before the parent is updated, so updateParentAlarm's same-time
            // search does not match this instance.
            AlarmRepository(context).deleteInstanceById(instance.rowId)
            unregisterInstance(context, instance);
            updateParentAlarm(context, instance)

            // Snooze counts are keyed by rowId. Clearing here stops a reused rowId from inheriting
            // an old count.
            clearAlarmSnoozeTimes(instance.rowId, context)

            // This runs last, so the next alarm is chosen without this instance.
            updateNextAlarm(context)
        }

        /**
         * Clears stored preferences for snooze times for this alarm and alarmid.
         *
         * @param alarmId the alarm id
         */
        fun clearAlarmSnoozeTimes(alarmId: Int, context: Context) {
            DebugLog.w(
                TAG,
                false,
                "clearAlarmSnoozeTimes :: alarmId = " + alarmId
            )
            val preferences = getSnoozePreferences(context)
            if (preferences != null) {

                val editor: SharedPreferences.Editor? = preferences.edit()
                if (editor != null) {

                    val remove = editor.remove("" + alarmId)
                    remove?.apply()
                }
            }
        }

        /**
         * Increases the current snoozed times for this alarm and alarmId.
         *
         * @param context    the context
         * @param alarmId    the alarm id
         * @param snoozeTime the current snooze time of alarmId
         */
        fun incrementSnoozeCount(context: Context, alarmId: Int, snoozeTime: Int) {
            val prefs = getSnoozePreferences(context)
            var snoozeCount: Long = prefs?.getLong("" + alarmId, -1L)!!
            snoozeCount++
            if (snoozeCount <= snoozeTime) {
                val editor = getSnoozePreferences(context)?.edit()
                editor?.putLong("" + alarmId, snoozeCount)?.apply()
                DebugLog.i(
                    TAG,
                    false,
                    "addAlarmSnoozeTimesByOne :: $snoozeCount"
                )
            }
        }

        fun hasSnoozeRemaining(context: Context, alarmId: Int, snoozeTime: Int): Boolean {
            val prefs = getSnoozePreferences(context)
            val snoozeCount = prefs?.getLong("" + alarmId, -1L)
            DebugLog.i(
                TAG,
                false,
                "currentSnoozeTimers is $snoozeCount, totalSnoozeTimes is $snoozeTime"
            )
            // An absent key reads as -1, so a never-snoozed instance has snoozes left whenever
            // snoozeTime is 0 or more. The `!!` throws if the snooze preferences are unavailable.
            return snoozeCount!! < snoozeTime
        }

        /**
         * Gets snooze preferences.
         *
         * @param context the context
         * @return the snooze preferences
         */
        fun getSnoozePreferences(context: Context): SharedPreferences? {
            val snoozePreferences = SnoozePreferences.getInstance(context)
            return snoozePreferences?.prefs
        }

        /**
         * Per-instance ring timeouts in minutes, keyed by rowId, read by AlarmUtils.getTimeoutCalendar.
         */
        fun getTimeoutPreferences(context: Context): SharedPreferences? {
            return SharedPrefsUtils.getSharedPrefs(context, "alarm_timeout")
        }

        /**
         * Drops the alarm's instances, their broadcasts and notifications before its switch
         * changes; the caller then schedules a fresh instance for an alarm being turned on.
         * updateNextAlarm is true when the alarm is turned off, as nothing else then recomputes the
         * next alarm.
         */
        fun setAlarmEnabled(context: Context, alarmId: Int, updateNextAlarm: Boolean) {
            deleteAllInstances(context, alarmId, updateNextAlarm)
        }

        /**
         * Shows again the notifications of the instances waiting to ring ("show_notif" turned on).
         */
        fun enableShowNotif(context: Context) {
            for (inst in AlarmRepository(context).getAllInstances()) {
                if (inst.alarmState != SCHEDULED_STATE && inst.alarmState < FIRED_STATE) {
                    AlarmNotifier.updateNotification(context, inst)
                }
            }
        }

        /**
         * Removes the notifications of the instances waiting to ring ("show_notif" turned off).
         */
        fun disableShowNotif(context: Context) {
            for (inst in AlarmRepository(context).getAllInstances()) {
                if (inst.alarmState < FIRED_STATE) {
                    AlarmNotifier.cancelNotification(context, inst)
                }
            }
        }

        /**
         * Registers all snoozed instances to alarm manager.
         *
         * @param context application context
         */
        fun registerAllInstances(context: Context) {
            val alarmRepository = AlarmRepository(context)

            val alarmInstances = alarmRepository.getInstancesByStatus(
                SNOOZE_STATE
            )

            if (alarmInstances != null) {
                for (inst in alarmInstances) {
                    // updateNextAlarm is false here so the next alarm is not recomputed once per
                    // instance.
                    registerInstance(context, inst, false)
                }
            }
        }

        /**
         * Registers instance to ensure that it receives broadcast and instance
         * states and alarm states are consistent.
         *
         * @param context           to setup instances
         * @param instance          to register
         * @param updateNextAlarm   whether to update the next alarm afterwards
         */
        fun registerInstance(
            context: Context,
            instance: AlarmInstance,
            updateNextAlarm: Boolean
        ) {
            DebugLog.w(
                TAG,
                false,
                "registerInstance :: context = " + context +
                        ", instanceId = " + instance.rowId +
                        ", updateNextAlarm = " + updateNextAlarm
            )
            DebugLog.w(
                TAG,
                false,
                "registerInstance :: intent = $instance"
            )

            val now = Calendar.getInstance()
            val alarmTime = AlarmUtils.toCalendar(instance)
            val timeoutTimeInCalendar = AlarmUtils.getTimeoutCalendar(context, instance)

            val instance_minus_2hours = AlarmUtils.getAlarmTimeMinus2Hours(instance)
            val instance_pre_alarm = AlarmUtils.getPreAlarmTime(instance)
            val instance_plus_12hours = AlarmUtils.getAlarmTimePlus12Hours(instance)

            /*
             * The state is derived from the current time, checked in this order:
             * dismissed, fired and not timed out, 12 hours past the alarm time,
             * past the alarm time, snoozed, past the pre-alarm time, and within
             * two hours of the alarm time.
             */

            if (instance.alarmState == DISMISSED_STATE) {
                DebugLog.i(
                    TAG,
                    false,
                    "registerInstance :: Alarm Instance is dismissed, but never deleted"
                )
                setDismissState(context, instance)
                // setDismissState and setFiredState both call updateNextAlarm themselves, so these
                // two branches return early to skip a second update.
                return
            } else if (instance.alarmState == FIRED_STATE && (timeoutTimeInCalendar == null || !now.after(
                    timeoutTimeInCalendar
                ))
            ) {
                setFiredState(context, instance)
                return
            } else if (now.after(instance_plus_12hours)) {
                setDismissState(context, instance)
            } else if (now.after(alarmTime)) {
                setMissedState(context, instance)
            } else if (instance.alarmState == SNOOZE_STATE) {
                AlarmNotifier.updateNotification(context, instance)
                scheduleAlarmState(
                    context,
                    AlarmUtils.toCalendar(instance)!!,
                    instance,
                    FIRED_STATE
                )
            } else if (now.after(instance_pre_alarm)) {
                setHighNotificationState(context, instance)
            } else if (now.after(instance_minus_2hours)) {
                // A hidden notification stays hidden when the instance is re-registered inside the
                // two-hour window.
                if (instance.alarmState == HIDE_NOTIFICATION_STATE) {
                    setHideNotificationState(context, instance)
                } else {
                    setLowNotificationState(context, instance)
                }
            } else {
                setScheduledState(context, instance)
            }
            if (updateNextAlarm) {
                DebugLog.d(TAG, true, "registerInstance :: updateNextAlarm ")
                updateNextAlarm(context)
            }
        }

        /**
         * Create general alarm intent including the instance id in data so the
         * PendingIntent will uniquely identify the instance.
         *
         * @param context to create intent.
         * @param tag category of the intent.
         * @param instance to be scheduled.
         * @param state the instance will be set to, or -1 for none.
         */
        fun createStateChangeIntent(
            context: Context, tag: String,
            instance: AlarmInstance, state: Int
        ): Intent {
            DebugLog.w(
                TAG,
                false,
                "createStateChangeIntent :: tag = " + tag + ", instanceId = " + instance.rowId + ", state = " + state
            )

            val intent = Intent(context, AlarmStateManager::class.java)
                .setAction("change_state")
                .addFlags(0x01000000) // FLAG_RECEIVER_INCLUDE_BACKGROUND
                .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                .addCategory(tag)
                .setData(Uri.parse(instance.rowId.toString()))

            // The global id current when the intent is created is stamped on every state-change
            // intent.
            intent.putExtra(KEY_GLOBAL_ALARM_ID, getGlobalAlarmId(context))
            // A state of -1 leaves the extra out entirely.
            if (state != -1) {
                intent.putExtra("intent.extra.alarm.state", state)
            }
            return intent
        }

        fun createIndicatorIntent(context: Context, instanceId: Int): Intent {
            // The action "indicator" and the missing category keep this from matching a
            // state-change intent for the same rowId.
            val intent = Intent(context, AlarmStateManager::class.java)
                .setAction("indicator")
                .setData(Uri.parse(instanceId.toString()))
            return intent
        }

        /**
         * Deletes and unregisters all instances of an alarm and clears their
         * snooze counts.
         *
         * @param context         application context
         * @param alarmId         alarm whose instances are deleted
         * @param updateStatusBar whether to update the next alarm afterwards
         */
        fun deleteAllInstances(context: Context, alarmId: Int, updateStatusBar: Boolean) {
            DebugLog.d(
                TAG,
                false,
                "deleteAllInstances :: context = " + context +
                        ", alarmId = " + alarmId + ", updateStatusBar = " + updateStatusBar
            )

            val alarmRepository = AlarmRepository(context)

            val alarmInstances = alarmRepository.getInstancesByAlarm(alarmId)
            if (alarmInstances != null) {
                for (inst in alarmInstances) {
                    // Each instance is deleted, then its broadcasts and notification are
                    // cancelled, then its snooze count is cleared.
                    alarmRepository.deleteInstanceById(inst!!.rowId)
                    unregisterInstance(context, inst)
                    clearAlarmSnoozeTimes(inst!!.rowId, context)
                }
            }

            if (updateStatusBar) {
                DebugLog.d(TAG, true, "deleteAllInstances :: updateNextAlarm ")
                updateNextAlarm(context)
            }
        }

        /**
         * Stops the instance and removes it from alarm manager and notifications.
         * This does not update the instance list or alarm state of parent.
         *
         * @param context  application context
         * @param instance to remove
         */
        fun unregisterInstance(
            context: Context,
            instance: AlarmInstance
        ) {
            AlarmUtils.stopAlarm(context, instance)

            val alarmRepository = AlarmRepository(context)
            val parent = alarmRepository.getAlarmById(instance.alarmId)

            // The toast appears only for parents repeating on two or more days, and only when a
            // flag was set by setDismissToastFlags. Otherwise the flags are left set for a later
            // call.
            if (parent != null &&
                RepeatDays(parent.daysOfWeek).getDays().size >= 2 &&
                (isDismissAlarmToast || isDismissNoSnoozeAlarmToast)
            ) {
                DebugLog.w(
                    TAG, false, "dismiss_alarm_toast = " +
                            isDismissAlarmToast + " , dismiss_no_sonnze_alarm_toast = " + isDismissNoSnoozeAlarmToast
                )
                // Collapse the status bar panels through reflection
                val sb = context.getSystemService("statusbar")

                try {
                    if (sb != null) {
                        val exception = Class.forName("android.app.StatusBarManager")
                        val method = exception.getMethod("collapsePanels")
                        if (method != null) {
                            method.invoke(sb)
                        }
                    }
                } catch (e: Exception) {
                }

                // The toast is shown only when the calling thread has a Looper.
                if (Looper.getMainLooper() != null && Looper.myLooper() != null) {
                    ToastUtil.showToastResource(context, R.string.skip_alarm_next_time_normal, Toast.LENGTH_SHORT)
                }else{
                    DebugLog.e(
                        TAG,
                        true,
                        "unregisterInstance :: in thread Looper.getMainLooper = null"
                    )
                }


                // The flags are reset so the toast is shown once per setDismissToastFlags call.
                isDismissAlarmToast = false
                isDismissNoSnoozeAlarmToast = false
            }


            // This runs whether or not the toast branch was taken, so pending broadcasts and the
            // notification are always removed.
            cancelScheduledInstance(context, instance)
        }

        var isDismissNoSnoozeAlarmToast: Boolean = false

        /**
         * Call this before a dismiss so that unregisterInstance can decide whether to show the
         * skip-next-time toast.
         */
        fun setDismissToastFlags(
            isDismissed: Boolean,
            isDismissedNoSnooze: Boolean
        ) {
            isDismissAlarmToast = isDismissed
            isDismissNoSnoozeAlarmToast = isDismissedNoSnooze
        }

        /**
         * Register an instance with the state service to ensure it fires at
         * the right time.
         *
         * @param context to set alarm with.
         * @param time when the instance changes to the new state.
         * @param alarmInstance to schedule.
         * @param newState that the instance will be in once time has been reached.
         */
        fun scheduleAlarmState(
            context: Context, time: Calendar, alarmInstance: AlarmInstance,
            newState: Int
        ) {
            val triggerTime = time?.timeInMillis

            // Every transition, FIRED_STATE included, gets a state-change broadcast. The snooze
            // branch of registerInstance and setSnoozeState both go through this path.
            run {
                DebugLog.w(
                    TAG,
                    false,
                    "setAlarm2AlarmManager newState=$newState"
                )
                val intent: Intent = createStateChangeIntent(
                    context,
                    "ALARM_MANAGER",
                    alarmInstance, newState
                )
                // The request code is rowId, and the intent's data is the rowId URI, so each
                // instance has one pending state change. Extras are not part of intent matching,
                // so scheduling a new state replaces the previous one for the same instance
                // instead of adding a second.
                val sender: PendingIntent = PendingIntent.getBroadcast(
                    context,
                    alarmInstance.rowId,
                    intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                AlarmUtils.scheduleAlarm(context, 0, triggerTime!!, sender)
            }

            DebugLog.w(
                TAG,
                false,
                "timeInMillis------->" + triggerTime + ", newState-->" + newState
                        + " , alarmInstance._id-->" + alarmInstance.rowId
            )

            if (PowerOffFeature.INSTANCE.isPowerOffAlarmEnabled()) {
                val alarmClockPreferences = AlarmClockPreferences.getInstance(context)
                val prefs = alarmClockPreferences?.prefs
                val isPowerOff = prefs?.getBoolean("poweroff_alarm", true)
                DebugLog.w(TAG, false, "isPowerOff------->$isPowerOff")
                // This uses the same default-true preference as broadcastNextAlarm and runs for
                // every state, including FIRED_STATE.
                if (isPowerOff!!) {
                    AlarmUtils.schedulePowerOffAlarm(context, alarmInstance)
                }
            } else {
                DebugLog.w(TAG, false, "ISPOWEROFF------->not support power off alarm")
            }
        }
    }
}
