/*
 * Rebuilds alarm instances, timers and stopwatch state when the system reports boot, a clock or
 * time zone change, a locale change, shutdown, or an exact-alarm permission change, and also on
 * data recovery or a completed server sync. onReceive holds the broadcast open with goAsync and
 * keeps a wake lock, then hands the work to AsyncHandlerHelper, where handleReceivedAction in the
 * companion branches on the action and finishes the pending result and releases the wake lock at
 * its end. Preferences hold shared state between broadcasts: the wall-clock-minus-uptime offset
 * and the last seen 24-hour setting, written on boot and sync and compared on a time change.
 * resetAlarmInstances walks every alarm, turns off one-time alarms whose time has passed, and lets
 * scheduleInstance pick each live instance's notification state.
 */
package com.motorola.cn.deskclock.alarmclock.receiver

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.PowerManager
import android.os.SystemClock
import android.text.format.DateFormat

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import prefs.PrefsManager

import com.motorola.cn.deskclock.AsyncHandlerHelper
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.TimeUtils
import com.motorola.cn.deskclock.alarmclock.AlarmClockController
import com.motorola.cn.deskclock.alarmclock.AlarmInstanceManager
import com.motorola.cn.deskclock.alarmclock.RepeatDays
import com.motorola.cn.deskclock.alarmclock.backup.ClockDataBackupAgentHelper
import com.motorola.cn.deskclock.alarmclock.uitls.AlarmRingtoneUtils
import com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils
import com.motorola.cn.deskclock.alarmclock.uitls.ToastUtils
import com.motorola.cn.deskclock.stopwatch.StopwatchService
import com.motorola.cn.deskclock.stopwatch.StopwatchViewModel
import com.motorola.cn.deskclock.stopwatch.TimeFormatter
import com.motorola.cn.deskclock.timer.Timer
import com.motorola.cn.deskclock.utils.FeatureFlags

import logging.DebugLog
import logging.Logger

import java.util.Calendar

import app.alarm.db.AlarmInstance
import clock.notification.NotificationHelper
import services.ServiceLauncher
import clock.viewmodel.AlarmViewModel
import prefs.AlarmClockPreferences
import prefs.PreferenceStore
import repository.AlarmRepository

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Listen for events that should reset alarms.
 */
class AlarmInitReceiver : BroadcastReceiver() {
    /**
     * Truncates now to the whole minute before comparing, so an instance in the current minute
     * still counts as upcoming; at 07:30:45 an instance at 07:30 is not before now, while one at
     * 07:29 is.
     */
    private fun isBeforeNow(instance: AlarmInstance): Boolean {
        val instanceTime = AlarmUtils.toCalendar(instance)
        val currentTime = Calendar.getInstance()
        currentTime[Calendar.MILLISECOND] = 0
        currentTime[Calendar.SECOND] = 0
        return instanceTime.before(currentTime)
    }

    /**
     * goAsync lets the work outlive this call, and the wake lock keeps the CPU awake until
     * handleReceivedAction releases both. The Handler binds to the thread calling onReceive, so
     * resetTimers posted to it later runs on that thread, not on the AsyncHandlerHelper thread.
     */
    override fun onReceive(context: Context, intent: Intent) {
        DebugLog.log(TAG, true, "onReceive :: intent = $intent")
        val action = intent.action
        val pendingResult = goAsync()
        val wl = AlarmClockController.createWakeLock(context)
        wl.acquire()
        val handler = Handler()
        val receiver = this
        AsyncHandlerHelper.post {
            handleReceivedAction(context, action, receiver, handler, pendingResult, wl)
        }
    }

    /**
     * Clears every notification the app has posted; used after a server sync, before alarms are
     * rebuilt.
     */
    private fun cancelNotifications(context: Context) {
        val mNotificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        mNotificationManager.cancelAll()
    }

    /**
     * Returns the stored wall-clock-minus-uptime offset; 0 means nothing was stored yet, which the
     * time-change branch treats as a reason to rebuild alarms.
     */
    private fun getResetTimeOffset(context: Context): Long {
        return PrefsManager.get(context).prefs
            .getLong("key_reset_alarm_time_offset", 0)
    }

    /**
     * Returns the 24-hour setting saved by save24HourFormat, or true when nothing was saved.
     */
    private fun read24HourFormat(context: Context): Boolean {
        return PrefsManager.get(context).prefs
            .getBoolean("key_is_24_hour_format", true)
    }

    /**
     * Acts only when the stored stopwatch state is 1. It first sends a local power-off broadcast,
     * then asks StopwatchService to stop at the current time without a notification. With no
     * preferences the state is null and nothing happens.
     */
    private fun handleShutdown(context: Context) {
        val prefs = PrefsManager.get(context)
        val sharedPreferences: SharedPreferences? = prefs?.prefs
        val stopWatchState = sharedPreferences?.getInt(StopwatchViewModel.KEY_STATE, 0)
        if (stopWatchState == 1) {
            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            localBroadcastManager.sendBroadcast(Intent("com.android.deskclock.POWER_OFF"))
            val stopwatchStatus = TimeUtils.now()
            val stopDisplay = Intent(context, StopwatchService::class.java)
            stopDisplay.putExtra("message_time", stopwatchStatus)
            stopDisplay.putExtra("show_notification", false)
            stopDisplay.action = "stop_stopwatch"
            ServiceLauncher.launch(context, stopDisplay)
        }
    }

    /**
     * Rebuilds the instances of every alarm: turns off one-time alarms whose time has passed,
     * reschedules the others and updates the system next alarm.
     */
    private fun resetAlarmInstances(context: Context) {
        val datastore = AlarmRepository(context)
        val prefs: PreferenceStore? = AlarmClockPreferences.getInstance(context)
        val sharedPreferences = prefs?.prefs!!
        // The template migration runs once: the flag defaults to true and is set to false after
        // migrating and clearing, so later resets skip it.
        val isFirstCreate = sharedPreferences.getBoolean("firstMigrationData", true)
        DebugLog.log(TAG, true, "isFirstCreate = $isFirstCreate")
        if (isFirstCreate) {
            AlarmViewModel(context).migrateAlarmTemplates(context)
            AlarmViewModel(context).clearTemplates(context)
            val editor = sharedPreferences.edit()
            editor.putBoolean("firstMigrationData", false)
            editor.apply()
        }

        // Get all the alarms
        val alarms = datastore.getAllAlarms()
        alarms?.let { alarmList ->
            DebugLog.log(TAG, true, "resetAlarmInstance :: alarms count = ${alarmList.size}")
        }

        // Captured once before the loop, so every scheduleInstance call in this pass compares
        // against the same moment.
        val currentTime = Calendar.getInstance()
        for (alarm in alarms!!) {
            // A ringtone on external storage is remapped and the alarm row saved before its
            // instances are handled.
            if (AlarmRingtoneUtils.isOnExternalStorage(alarm.ringtone)) {
                AlarmRingtoneUtils.mapAlarmRingtone(alarm)
                datastore.updateAlarm(alarm)
            }
            val instances = datastore.getInstancesByAlarm(alarm.id)
            DebugLog.log(TAG, true, "resetAlarmInstance :: instance.size = ${instances.size}")
            // Repeat type 0 repeats only when its repeat days say so, and any type above 2 always
            // repeats; types 1 and 2 go down the one-time path. For example, type 0 with no days
            // is one-time, while type 3 is repeating whatever its days.
            val isRepeating = (alarm.repeatType == 0 && RepeatDays(alarm.repeatDays).isRepeating) || alarm.repeatType > 2
            DebugLog.log(TAG, true, "resetAlarmInstance :: isRepeating = $isRepeating")
            if (!isRepeating) {
                if (instances.isEmpty()) {
                    if (alarm.enabled == 1) {
                        // A one-time alarm that is enabled but has no instance gets one from now.
                        // It is stored first, then either disabled with all its instances deleted
                        // if its time has passed, or given a notification state.
                        val next = alarm.getNextInstance(Calendar.getInstance(), context)
                        if (next != null) {
                            AlarmInstanceManager.addInstance(context, next)
                            if (isBeforeNow(next)) {
                                alarm.enabled = 0
                                AlarmInstanceManager.deleteAllInstances(context, alarm.id, false)
                                datastore.updateAlarm(alarm)
                            } else {
                                scheduleInstance(currentTime, next, context)
                            }
                            DebugLog.log(TAG, true, "resetAlarmInstance :: newInstance = $next")
                        } else {
                            DebugLog.log(TAG, true, "resetAlarmInstance :: newInstance = null")
                        }
                    }
                } else {
                    // Existing one-time instances are unregistered. A passed one disables the
                    // alarm and deletes its instances; otherwise it is rescheduled.
                    for (instance in instances) {
                        DebugLog.log(TAG, true, "resetAlarmInstance :: !repeating  instance = $instance")
                        updateInstance(datastore, instance)
                        AlarmInstanceManager.unregisterInstance(context, instance)
                        if (isBeforeNow(instance)) {
                            alarm.enabled = 0
                            AlarmInstanceManager.deleteAllInstances(context, alarm.id, false)
                            datastore.updateAlarm(alarm)
                        } else {
                            scheduleInstance(currentTime, instance, context)
                        }
                    }
                }
            } else {
                // Repeating alarms never get disabled here. An enabled alarm without instances
                // gets a fresh next instance.
                if (instances.isEmpty()) {
                    if (alarm.enabled == 1) {
                        val next = alarm.getNextInstance(Calendar.getInstance(), context)
                        if (next != null) {
                            AlarmInstanceManager.addInstance(context, next)
                            scheduleInstance(currentTime, next, context)
                            DebugLog.log(TAG, true, "resetAlarmInstance :: newInstance = $next")
                        } else {
                            DebugLog.log(TAG, true, "resetAlarmInstance :: newInstance = null")
                        }
                    }
                } else {
                    // Each stored instance is unregistered and deleted, then replaced by a newly
                    // computed next instance.
                    for (instance in instances) {
                        updateInstance(datastore, instance)
                        AlarmInstanceManager.unregisterInstance(context, instance)
                        DebugLog.log(TAG, true, "resetAlarmInstance :: instance = $instance")
                        // Delete the old instance
                        datastore.deleteInstanceById(instance.rowId)
                        // The start time is truncated to the minute so that the next instance is
                        // computed from the current minute.
                        val withInDays = java.util.Calendar.getInstance()
                        withInDays[Calendar.SECOND] = 0
                        withInDays[Calendar.MILLISECOND] = 0
                        var next = alarm.getNextInstance(withInDays, context)
                        // Holds the last trigger time stored for this alarm id, or -1 when none is
                        // stored. If it equals this instance's time, that instance already rang,
                        // so the next one is counted from the instance's own time rather than from
                        // now.
                        val triggeredTime =
                            AlarmUtils.getLongPref(context, instance.alarmId)
                        val instanceTime = AlarmUtils.toCalendar(instance)
                        // If this instance already fired, compute the next one from its time
                        if (-1L != triggeredTime && instanceTime.timeInMillis == triggeredTime) {
                            next = alarm.getNextInstance(instanceTime, context)
                        }
                        if (next != null) {
                            AlarmInstanceManager.addInstance(context, next)
                            scheduleInstance(currentTime, next, context)
                        }
                    }
                }
            }


            // Runs at the end of every alarm's pass, so the system's next-alarm value is refreshed
            // once per alarm.
            AlarmInstanceManager.updateNextAlarm(context)
        }
    }

    /**
     * Chooses a state from three windows ending at the alarm time. Now within the pre-alarm window
     * up to the alarm gives the high state, now between two hours before and the pre-alarm time
     * gives the low state, and now earlier than two hours before gives the scheduled state. For an
     * 08:00 alarm, 05:00 is scheduled. Once now reaches the alarm time, no state is set.
     */
    private fun scheduleInstance(
        currentTime: Calendar,
        instance: AlarmInstance,
        context: Context
    ) {
        val now = currentTime.timeInMillis
        val alarmTime = AlarmUtils.toCalendar(instance).timeInMillis
        val highNotificationTime = AlarmUtils.getAlarmTimeMinus2Hours(instance).timeInMillis

        val lowNotificationTime = AlarmUtils.getPreAlarmTime(
            instance
        ).timeInMillis

        if (now < alarmTime && now >= lowNotificationTime) {
            AlarmInstanceManager.setHighNotificationState(context, instance)
        } else if (now < lowNotificationTime && now >= highNotificationTime) {
            AlarmInstanceManager.setLowNotificationState(context, instance)
        } else if (now < highNotificationTime) {
            AlarmInstanceManager.setScheduledState(context, instance)
        }
    }

    /**
     * Writes the default volume-button value and marks it done, so the boot branch applies it only
     * once.
     */
    private fun setDefaultVolumeButton(sharedPreferences: SharedPreferences) {
        val editor = sharedPreferences.edit()
        editor.putString("volume_button_setting", "0")
        editor.putBoolean("vol_def_done", true)
        editor.apply()
    }

    /**
     * Returns true only after launching the reset intent, which needs stored state 1 and
     * TimeFormatter.skipReset false. Missing preferences or any other state return false, and the
     * caller then shows the stopwatch notification.
     */
    private fun tryResetStopWatch(context: Context): Boolean {
        val prefs = PrefsManager.get(context)
        val state = prefs?.prefs?.getInt(StopwatchViewModel.KEY_STATE, 0)
        Logger.debug(TAG, "tryResetStopWatch  state == $state")
        if (state != null) {
            if ((state == 1) && !TimeFormatter.skipReset) {
                DebugLog.verbose(TAG, false, "tryResetStopWatch")
                val resume = Intent(context, StopwatchService::class.java).setAction("reset_stopwatch")
                resume.putExtra("need_stop_service", true)
                ServiceLauncher.launch(
                    context, resume
                )
                return true
            }
        }
        return false
    }

    /**
     * Stores the offset that the time-change branch later compares against.
     */
    private fun saveRealtimeOffset(context: Context, timeOffset: Long) {
        PrefsManager.get(context).prefs.edit()
            .putLong("key_reset_alarm_time_offset", timeOffset).apply()
    }

    /**
     * Remaps an external-storage ringtone on the instance and saves it in a coroutine that is not
     * awaited. The caller carries on before the write completes.
     */
    private fun updateInstance(datastore: AlarmRepository, instance: AlarmInstance) {
        if (AlarmRingtoneUtils.isOnExternalStorage(instance.ringtone)) {
            AlarmRingtoneUtils.mapAlarmInstanceRingtone(instance)
            GlobalScope.launch { datastore.updateInstance(instance) }
        }
    }

    /**
     * Records the system's current 24-hour setting so that a later time change can detect a
     * switch.
     */
    private fun save24HourFormat(context: Context) {
        PrefsManager.get(context).prefs.edit()
            .putBoolean(
                "key_is_24_hour_format",
                DateFormat.is24HourFormat(context)
            ).apply()
    }

    /**
     * Asks the stopwatch service to show its notification.
     * @param context The Application's environment.
     */
    private fun showStopwatchNotification(context: Context) {
        val stopDisplay = Intent(context, StopwatchService::class.java)
        stopDisplay.action = "show_notification"
        stopDisplay.putExtra("need_stop_service", true)
        ServiceLauncher.launch(context, stopDisplay)
    }

    companion object {
        private const val TAG = "AlarmInitReceiver"
        /**
         * Chosen once when the class loads: the locked-boot action when FeatureFlags reports
         * multi-window support, the normal boot action otherwise.
         */
        private val BOOT_COMPLETED_ACTION = if (FeatureFlags.isMultiWindowSupported())
                    Intent.ACTION_LOCKED_BOOT_COMPLETED
                else Intent.ACTION_BOOT_COMPLETED

        /**
         * Runs on the AsyncHandlerHelper thread. receiver gives the companion access to the
         * instance's private helpers, and handler is the thread from onReceive.
         */
        private fun handleReceivedAction(
            context: Context,
            action: String?,
            receiver: AlarmInitReceiver,
            handler: Handler,
            pendingResult: BroadcastReceiver.PendingResult,
            wl: PowerManager.WakeLock
        ) {
            val prefs: PreferenceStore? = AlarmClockPreferences.getInstance(context)
            val sharedPreferences: SharedPreferences? = prefs?.prefs
            val timer = Timer.getTimer()

            when (action) {
                // The global alarm id is bumped first, then the offset and 24-hour setting are
                // saved before the rebuild, so the next time-change broadcast compares against
                // this baseline.
                BOOT_COMPLETED_ACTION, "com.motorola.cn.deskclock.action.CLOCK_DATA_RECOVERY", "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED" -> {
                    AlarmInstanceManager.increaseGlobalAlarmId(context)
                    receiver.saveRealtimeOffset(
                        context,
                        System.currentTimeMillis() - SystemClock.elapsedRealtime()
                    )
                    receiver.save24HourFormat(context)
                    DebugLog.info(
                        TAG,
                        false,
                        "onReceive :: Reset timers and clear stopwatch data"
                    )
                    receiver.resetAlarmInstances(context)
                    // Restores timer state from preferences only if the timer has not already been
                    // resumed.
                    if (!timer.isResumed) {
                        timer.resumeAfterReboot(sharedPreferences!!, context)
                    }
                    // The stopwatch notification is shown only when no reset was launched.
                    if (!receiver.tryResetStopWatch(context)) {
                        Logger.debug(
                            TAG,
                            "tryResetStopWatch "
                        )
                        receiver.showStopwatchNotification(context)
                    }
                    if (!sharedPreferences!!.getBoolean(
                            "vol_def_done",
                            false
                        )
                    ) {
                        DebugLog.info(
                            TAG,
                            false,
                            "onReceive :: resetting volume button default"
                        )
                        receiver.setDefaultVolumeButton(sharedPreferences)
                    }
                    DebugLog.log(
                        TAG,
                        false,
                        "aciton = $action,tmpAction = $action"
                    )
                    // For data recovery, the backup restore runs last, after alarms, timers and
                    // stopwatch are handled.
                    if ("com.motorola.cn.deskclock.action.CLOCK_DATA_RECOVERY" == action) {
                        ClockDataBackupAgentHelper.restore()
                    }
                }

                Intent.ACTION_TIME_CHANGED -> {
                    // When TimeUtils.isTimeSet reports false, timers are reset on the handler's
                    // thread.
                    if (!TimeUtils.isTimeSet(context)) {
                        DebugLog.info(
                            TAG, false, "onReceive :: Reset timers"
                        )
                        handler.post { resetTimers(timer, context, sharedPreferences) }
                    }
                    val prevRealtimeOffset = receiver.getResetTimeOffset(context)
                    DebugLog.log(
                        TAG, false, "prevRealtimeOffset = $prevRealtimeOffset"
                    )
                    // A manual clock change moves currentTimeMillis but not elapsedRealtime.
                    // Setting the clock 60 s ahead changes the offset by 60000, which exceeds the
                    // 10000 limit and triggers a rebuild, while a 5 s correction does not.
                    val nowRealtimeOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime()
                    receiver.saveRealtimeOffset(context, nowRealtimeOffset)
                    DebugLog.log(
                        TAG,
                        false,
                        "prevRealtimeOffset = " + prevRealtimeOffset + " ; "
                                + "nowRealtimeOffset = " + nowRealtimeOffset
                    )

                    // Reset alarms when no offset was stored, the clock moved by more than
                    // 10 seconds, or the 24-hour format setting changed.
                    if (prevRealtimeOffset == 0L
                        ||
                        (Math.abs(nowRealtimeOffset - prevRealtimeOffset) > 10000)
                        ||
                        (receiver.read24HourFormat(context)
                                != DateFormat.is24HourFormat(context))
                    ) {
                        // Bumps the global id and records the new 24-hour setting before the
                        // rebuild, so the same change is not detected again.
                        AlarmInstanceManager.increaseGlobalAlarmId(context)
                        receiver.save24HourFormat(context)
                        receiver.resetAlarmInstances(context)
                    }
                }

                // Bumps the global alarm id, then stops a running stopwatch.
                Intent.ACTION_SHUTDOWN -> {
                    AlarmInstanceManager.increaseGlobalAlarmId(context)
                    receiver.handleShutdown(context)
                }

                Intent.ACTION_LOCALE_CHANGED -> {
                    // Channel names are refreshed right away. Re-registering every stored instance
                    // runs in a coroutine that the finish and release at the end of this method do
                    // not wait for.
                    val helper = NotificationHelper.getInstance(context)!!
                    helper.updateChannelName()
                    GlobalScope.launch {
                        // Schedule all alarms.
                        AlarmInstanceManager.increaseGlobalAlarmId(context)
                        val datastore: AlarmRepository = AlarmRepository(context)
                        val alarmInstances = datastore.getAllInstances()
                        // Register instances to their respective alarms
                        for (instance in alarmInstances) {
                            AlarmInstanceManager.registerInstance(context, instance, true)
                        }
                    }
                }

                Intent.ACTION_TIMEZONE_CHANGED -> {
                    val contentResolver = context.contentResolver
                    // Re-registers every stored instance in a coroutine, the same way as the
                    // locale branch, so alarm times are recomputed for the new zone.
                    GlobalScope.launch {
                        // Schedule all alarms.
                        AlarmInstanceManager.increaseGlobalAlarmId(context)
                        val datastore: AlarmRepository = AlarmRepository(context)
                        val alarmInstances = datastore.getAllInstances()
                        // Register instances to their respective alarms
                        for (instance in alarmInstances) {
                            AlarmInstanceManager.registerInstance(context, instance, true)
                        }
                    }
                }

                "com.syteza.cloudservice.action.SYNC_ALARM_FROM_SERVER_COMPLETED" -> {
                    // After a server sync, this branch shows a toast, clears notifications, stores
                    // a new offset, bumps the global id and rebuilds all alarm instances.
                    DebugLog.log(
                        TAG,
                        true,
                        "ACTION_SYNC_ALARM_FROM_SERVER_COMPLETED"
                    )
                    ToastUtils.INSTANCE.makeTextAndShow(
                        context,
                        R.string.sync_alarm_from_server_completed,
                        1
                    )
                    receiver.cancelNotifications(context)
                    receiver.saveRealtimeOffset(
                        context,
                        System.currentTimeMillis() - SystemClock.elapsedRealtime()
                    )
                    AlarmInstanceManager.increaseGlobalAlarmId(context)
                    receiver.resetAlarmInstances(context)
                }

                else -> DebugLog.warn(TAG, false, "onReceive :: , default branch")
            }
            // Ends the async broadcast opened by goAsync and releases the wake lock acquired in
            // onReceive; it is reached after whichever branch ran, including the default one.
            pendingResult.finish()
            wl.release()
        }

        /**
         * timer.reset returns a new Timer, and that new timer, not the old one, is written to
         * preferences.
         */
        private fun resetTimers(
            timer: Timer,
            context: Context,
            sharedPreferences: SharedPreferences?
        ) {
            val newTimer = timer.reset(context)
            newTimer.saveToPrefs(sharedPreferences!!)
        }
    }
}
