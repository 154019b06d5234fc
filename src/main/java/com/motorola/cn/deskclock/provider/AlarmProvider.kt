package com.motorola.cn.deskclock.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.media.RingtoneManager
import android.net.Uri
import com.motorola.cn.deskclock.alarmclock.AlarmInstanceManager
import com.motorola.cn.deskclock.alarmclock.database.Alarm
import com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils
import logging.Logger
import prefs.AlarmClockPreferences
import repository.AlarmRepository
import java.util.Calendar

class AlarmProvider : ContentProvider() {

    private var repository: AlarmRepository? = null

    /**
     * Allowed snooze repeat counts. Any other KEY_SNOOZE_TIME value, including a missing one,
     * falls back to 5.
     */
    private val snoozeTimeOptions = arrayOf(1, 2, 3, 5, 10)

    /**
     * Returns null when the repository or values is null, or when hour or minute is absent or out
     * of range (hour 0 to 23, minute 0 to 59). Otherwise it returns the given uri with the alarm
     * id appended.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        Logger.debug("AlarmProvider", "handleSetAlarm: ")
        repository ?: return null
        if (values != null) {
            val hour = values.getAsInteger(KEY_HOUR) ?: return null
            if (hour < 0 || hour > 23) return null

            val minute = values.getAsInteger(KEY_MINUTE) ?: return null
            Logger.debug("AlarmProvider", "handleSetAlarm: minute == $minute")
            if (minute < 0 || minute > 59) return null

            val label = values.getAsString(KEY_LABEL)
            val vibrate = (values.getAsBoolean(KEY_VIBRATE) ?: false).toInt()
            val enable = (values.getAsBoolean(KEY_ENABLE) ?: true).toInt()
            // A missing key selects the system default alarm sound. "silent" or an empty string is
            // stored as Uri.EMPTY's string form, and any other value is kept as given.
            val ringtone = values.getAsString(KEY_RINGTONE).let {
                if (it == null) RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString()
                else if ("silent" == it || it.isEmpty()) Uri.EMPTY.toString() else it
            }
            val daysOfWeek = values.getAsInteger(KEY_DAY) ?: 0
            val isSnoozable = (values.getAsBoolean(KEY_IS_NEED_SNOOZE) ?: true).toInt()
            // Snooze minutes are 0 when snooze is disabled. Otherwise only 5, 10 or 15 are kept,
            // so 7 or a missing value becomes 10.
            val snoozeMinutes = values.getAsInteger(KEY_SNOOZE_MINUTE).let {
                if (isSnoozable == 0) 0
                else when (it) {
                    5, 10, 15 -> it
                    else -> 10
                }
            }
            val snoozeTimes = values.getAsInteger(KEY_SNOOZE_TIME).let {
                when (it) {
                    in snoozeTimeOptions -> it
                    else -> 5
                }
            }

            var alarm: Alarm?


            // insert alarm
            val alarms = repository!!.createAlarm(hour, minute, daysOfWeek, label, vibrate, ringtone)
            Logger.info("AlarmProvider", "alarms size: ${alarms.size}")
            // When createAlarm returns at least one alarm, the first one is reused: its enabled
            // flag is overwritten and saved, and its existing instances are deleted so only the
            // instance created below remains. Snooze values are not applied on this path.
            // Otherwise a new alarm of type 1 is built from the values.
            if (alarms.isNotEmpty()) {
                alarm = alarms[0]
                alarm.enabled = enable
                repository!!.updateAlarm(alarm)
                AlarmInstanceManager.deleteAllInstances(context!!, alarm.id, false)
                Logger.info("AlarmProvider", "Updated alarm: $alarm")
            } else {
                alarm = Alarm()
                alarm.enabled = enable
                alarm.hour = hour
                alarm.minutes = minute
                alarm.vibrate = vibrate
                alarm.ringtone = ringtone
                alarm.label = label
                alarm.repeatSchedule = daysOfWeek
                alarm.alarmType = 1
                alarm.needSnooze = isSnoozable
                alarm.snoozeMinutes = snoozeMinutes!!
                alarm.snoozeTimes = snoozeTimes!!
                // insertPreloadAlarm runs before the new alarm itself is inserted.
                AlarmUtils.insertPreloadAlarm(context!!)
                repository!!.insertAlarm(alarm)
                Logger.info("AlarmProvider", "Created new alarm: $alarm")
            }



            // Only enabled alarms get an instance. The next occurrence after now is stored and
            // registered, while a disabled alarm is saved without one.
            if (alarm.enabled != 0) {
                val instance = alarm.createInstanceAfter(currentCalendar(), context)
                repository!!.insertInstance(instance)
                AlarmInstanceManager.registerInstance(context!!, instance, true)
            }


            // The id is appended as a query string, so id 7 yields the original uri followed by
            // ?id=7.
            return buildAlarmUri(uri, alarm.id)
        }
        return null
    }

    /**
     * Entries with a missing or out-of-range hour or minute are skipped without error, and the
     * returned count covers only accepted entries. Unlike insert, every entry becomes a new alarm,
     * with no createAlarm lookup and no deletion of existing instances.
     */
    override fun bulkInsert(uri: Uri, values: Array<out ContentValues>): Int {
        val alarms = arrayListOf<Alarm>()
        for (value in values) {
            val hour = value.getAsInteger(KEY_HOUR) ?: continue
            Logger.debug("AlarmProvider", "handleSetAlarm: hour == $hour")
            if (hour < 0 || hour > 23) continue

            val minute = value.getAsInteger(KEY_MINUTE) ?: continue
            Logger.debug("AlarmProvider", "handleSetAlarm: minute == $minute")
            if (minute < 0 || minute > 59) continue


            val label = value.getAsString(KEY_LABEL)
            val vibrate = (value.getAsBoolean(KEY_VIBRATE) ?: false).toInt()
            var enable = (value.getAsBoolean(KEY_ENABLE) ?: true).toInt()
            // Unless the preferences report that the CTA dialog should be skipped, every
            // bulk-inserted alarm is stored disabled regardless of KEY_ENABLE, so none of them
            // gets an instance below.
            if (!AlarmClockPreferences.getInstance(context!!)!!.shouldSkipCtaDialog()) {
                enable = 0
            }
            val ringtone = value.getAsString(KEY_RINGTONE).let {
                if (it == null) RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString()
                else if ("silent" == it || it.isEmpty()) Uri.EMPTY.toString() else it
            }
            val daysOfWeek = value.getAsInteger(KEY_DAY) ?: 0
            val isSnoozable = (value.getAsBoolean(KEY_IS_NEED_SNOOZE) ?: true).toInt()
            val snoozeMinutes = value.getAsInteger(KEY_SNOOZE_MINUTE).let {
                if (isSnoozable == 0) 0
                else when (it) {
                    5, 10, 15 -> it
                    else -> 10
                }
            }
            val snoozeTimes = value.getAsInteger(KEY_SNOOZE_TIME).let {
                when (it) {
                    in snoozeTimeOptions -> it
                    else -> 5
                }
            }

            val alarm = Alarm()
            alarm.enabled = enable
            alarm.hour = hour
            alarm.minutes = minute
            alarm.vibrate = vibrate
            alarm.ringtone = ringtone
            // The label is assigned only when provided, leaving Alarm's own default otherwise,
            // whereas insert assigns it even when it is null.
            if (label != null) {
                alarm.label = label
            }
            alarm.repeatSchedule = daysOfWeek
            alarm.alarmType = 1
            alarm.needSnooze = isSnoozable
            alarm.snoozeMinutes = snoozeMinutes!!
            alarm.snoozeTimes = snoozeTimes!!
            Logger.info("AlarmProvider", "Created new alarm: $alarm")
            alarms.add(alarm)
        }

        // insertPreloadAlarm is called even when no entry was accepted.
        AlarmUtils.insertPreloadAlarm(context!!)
        if (alarms.size > 0) {
            // All accepted alarms are inserted in one call before instances are created for the
            // enabled ones.
            repository!!.insertAlarms(alarms)
            alarms.forEach {
                // return@forEach moves on to the next alarm, so disabled alarms are skipped.
                if (it.enabled == 0) return@forEach
                val instance = it.createInstanceAfter(currentCalendar(), context)
                repository!!.insertInstance(instance)
                AlarmInstanceManager.registerInstance(context!!, instance, true)
            }
        }

        return alarms.size
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        Logger.debug("AlarmProvider", "Don't support Query currently.")
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        TODO("Not yet implemented")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        TODO("Not yet implemented")
    }

    override fun getType(uri: Uri): String? {
        TODO("Not yet implemented")
    }

    /**
     * Alarm stores its flags as ints, so true becomes 1 and false becomes 0.
     */
    private fun Boolean.toInt() = if (this) 1 else 0

    private fun buildAlarmUri(uri: Uri, id: Int): Uri =
        Uri.parse("$uri?id=$id")

    // Calendar set to the current time
    private fun currentCalendar(): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        return calendar
    }

    /**
     * Returns false without a context, which leaves repository null.
     */
    override fun onCreate(): Boolean {
        context ?: return false
        repository = AlarmRepository(context!!)
        return true
    }

    /**
     * Keys that callers must use in their ContentValues. KEY_DAY reads the repeatSchedule integer,
     * which defaults to 0 when absent.
     */
    companion object {
        private const val KEY_HOUR = "hour"
        private const val KEY_MINUTE = "minute"
        private const val KEY_LABEL = "label"
        private const val KEY_VIBRATE = "vibrate"
        private const val KEY_ENABLE = "enable"
        private const val KEY_RINGTONE = "ringtone"
        private const val KEY_DAY = "repeatSchedule"
        private const val KEY_IS_NEED_SNOOZE = "isNeedSnooze"
        private const val KEY_SNOOZE_MINUTE = "snoozeMinute"
        private const val KEY_SNOOZE_TIME = "snoozeTimes"
    }
}
