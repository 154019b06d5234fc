/*
 * Gathers static helpers for the alarm clock. Most time helpers start from toCalendar, which turns
 * an alarm instance's stored date fields into a Calendar; from there the code derives the
 * pre-alarm, timeout and shifted times, formats clock and time-left text, and counts the days or
 * weeks between dates. It starts, snoozes and stops ringing by sending intents to AlarmService,
 * and schedules AlarmManager alarms only once the exact-alarm permission is granted. It sets the
 * next power-off alarm either through a system extension manager or by broadcast, depending on the
 * platform release. It also checks call and ringer state, wraps several SharedPreferences stores,
 * and adds a default alarm on first launch.
 */
package com.motorola.cn.deskclock.alarmclock.uitls

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.format.DateFormat
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.AlarmInstanceManager
import com.motorola.cn.deskclock.alarmclock.AlarmNoiseHelper
import com.motorola.cn.deskclock.alarmclock.RepeatDays
import com.motorola.cn.deskclock.alarmclock.database.Alarm
import com.motorola.cn.deskclock.alarmclock.sesrvice.AlarmService
import com.motorola.cn.deskclock.utils.FeatureFlags
import com.motorola.cn.deskclock.utils.TimeTextHelper
import app.alarm.db.AlarmInstance
import logging.DebugLog
import logging.Logger
import motorola.core_services.misc.MotoExtendManager
import prefs.RepeatDaysConstants
import prefs.SkipAlarmPreferences
import prefs.TimerModePreferences
import repository.AlarmRepository
import services.ServiceLauncher
import prefs.PrefsManager
import java.io.File
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Every member lives in the companion object, so callers use AlarmUtils.name(...) and need no
 * instance.
 */
abstract class AlarmUtils {
    companion object {
        /**
         * Base content URI for alarm instances; getInstanceUri appends a row id to it, so id 12
         * gives the base path followed by /12.
         */
        private val instancesUri: Uri =
            Uri.parse("content://com.motorola.cn.deskclock/instances")
        /**
         * The three action strings are exposed only through the getters below, so the senders in
         * this object and any code that compares actions read the same values.
         */
        private val startAction = "START_ALARM"
        private val stopAction = "STOP_ALARM"
        private val snoozeAction = "SNOOZE_ALARM"

        fun getSnoozeActionName(): String = snoozeAction

        fun getStartActionName(): String = startAction

        fun getStopActionName(): String = stopAction

        fun getContentUri(): Uri {
            return instancesUri
        }

        fun getInstanceUri(instanceId: Long): Uri {
            return ContentUris.withAppendedId(getContentUri(), instanceId)
        }

        /**
         * Reads the trailing numeric path segment with ContentUris.parseId; the caller must pass a
         * non-null URI or the !! throws.
         */
        fun getInstanceId(uri: Uri?): Long {
            return ContentUris.parseId(uri!!)
        }

        /**
         * Starts from the current time in the default time zone and overwrites the date, hour and
         * minute with the instance's fields, zeroing seconds and milliseconds. The month is
         * written to the zero-based Calendar.MONTH unchanged, so instances must store months the
         * same way. setInstanceTime does the reverse.
         */
        fun toCalendar(alarmInstance: AlarmInstance): Calendar {
            return Calendar.getInstance().also {
                it.set(Calendar.YEAR, alarmInstance.year)
                it.set(Calendar.MONTH, alarmInstance.month)
                it.set(Calendar.DAY_OF_MONTH, alarmInstance.day)
                it.set(Calendar.HOUR_OF_DAY, alarmInstance.hour)
                it.set(Calendar.MINUTE, alarmInstance.minutes)
                it.set(Calendar.SECOND, 0)
                it.set(Calendar.MILLISECOND, 0)
            }
        }

        /**
         * Ten minutes before the alarm; Calendar.add carries across midnight, so an alarm at 00:05
         * yields 23:55 on the previous day.
         */
        fun getPreAlarmTime(alarmInstance: AlarmInstance): Calendar {
            val calendar = toCalendar(alarmInstance)
            calendar.add(Calendar.MINUTE, -10)
            return calendar
        }

        /**
         * Builds two separate calendars from the same instance, one for the clock digits and one
         * for the day-period text, and appends the period after the digits.
         */
        fun getAlarmTimeText(context: Context, instance: AlarmInstance): String {
            return formatTime(
                context,
                toCalendar(instance)
            ) + TimeTextHelper.getDayPeriodPrefix(
                context,
                toCalendar(instance), true
            )
        }

        /**
         * Uses "H:mm" in 24-hour mode and "h:mm" otherwise, with no AM/PM marker; 19:05 becomes
         * "19:05" or "7:05".
         */
        fun formatTime(context: Context?, c: Calendar?): String {
            return DateFormat.format(
                if (DateFormat.is24HourFormat(context)) "H:mm" else "h:mm",
                c
            ) as String
        }

        /**
         * A result is negative when endDate falls before startDate, for example -2 when the end is
         * two calendar days earlier.
         */
        fun getDaysBetween(startDate: Long, endDate: Long): Long {

            val oldDate: Calendar = Calendar.getInstance()
            val newDate: Calendar = Calendar.getInstance()

            oldDate.timeInMillis = startDate
            newDate.timeInMillis = endDate

            oldDate[Calendar.HOUR_OF_DAY] = 0
            oldDate[Calendar.MINUTE] = 0
            oldDate[Calendar.SECOND] = 0
            oldDate[Calendar.MILLISECOND] = 0

            newDate[Calendar.HOUR_OF_DAY] = 0
            newDate[Calendar.MINUTE] = 0
            newDate[Calendar.SECOND] = 0
            newDate[Calendar.MILLISECOND] = 0

            // Both dates are set to local midnight, so time of day does not matter.
            // The difference is rounded, so a 23- or 25-hour daylight-saving day counts as 1.
            return Math.round(
                (newDate.timeInMillis - oldDate.timeInMillis).toDouble() /
                    TimeUnit.DAYS.toMillis(1)
            )
        }

        /**
         * Moves each date to the Monday of its Monday-started week at midnight, then rounds the
         * gap to whole weeks. A Wednesday and the following Tuesday both map to Mondays seven days
         * apart, so the result is 1; two dates in the same Monday-to-Sunday week give 0.
         */
        fun getWeekBetween(startDate: Long, endDate: Long): Int {

            val oldDate: Calendar = Calendar.getInstance()
            val newDate: Calendar = Calendar.getInstance()

            oldDate.timeInMillis = startDate
            newDate.timeInMillis = endDate
            oldDate.firstDayOfWeek = Calendar.MONDAY
            newDate.firstDayOfWeek = Calendar.MONDAY
            oldDate.set(Calendar.DAY_OF_WEEK, oldDate.firstDayOfWeek)
            oldDate[Calendar.HOUR_OF_DAY] = 0
            oldDate[Calendar.MINUTE] = 0
            oldDate[Calendar.SECOND] = 0
            oldDate[Calendar.MILLISECOND] = 0
            newDate.set(Calendar.DAY_OF_WEEK, newDate.firstDayOfWeek)
            newDate[Calendar.HOUR_OF_DAY] = 0
            newDate[Calendar.MINUTE] = 0
            newDate[Calendar.SECOND] = 0
            newDate[Calendar.MILLISECOND] = 0

            val weeks =

                Math.round((newDate.timeInMillis - oldDate.timeInMillis).toDouble() / (7 * 24 * 60 * 60 * 1000)).toInt()

            Logger.info(
                "AlarmUtils",
                "getWeekBetween startDate = ${oldDate.timeInMillis}, endDate = ${newDate.timeInMillis}, weeks = $weeks"
            )
            return weeks
        }


        /**
         * Returns when ringing should stop. Normal and media alarms add getAlarmTimeoutMinutes to
         * the alarm time. Ringtone alarms first measure the sound file, and an alarm type outside
         * the three constants leaves the delay at 0, so its timeout equals the alarm time.
         */
        fun getTimeoutCalendar(context: Context, instance: AlarmInstance): Calendar? {
            var timeoutDelay = 0
            when (instance.alarmType) {
                AlarmUtils.ALARM_TYPE_NORMAL_ALARM -> timeoutDelay =
                    getAlarmTimeoutMinutes(context, instance)
                AlarmUtils.ALARM_TYPE_RINGTONE_ALARM -> {
                    // The file's length, in whole seconds, decides whether the ringtone plays to
                    // its end; if opening or preparing the file fails, the exception is logged and
                    // the duration stays 0, which falls through to the default minutes.
                    val path = AlarmNoiseHelper.getRingtoneFilePath(instance.ringtone)
                    val file = File(path)
                    val uri = Uri.fromFile(file)

                    var duration = 0
                    try {
                        val mediaPlayer = MediaPlayer()
                        try {
                            mediaPlayer.setDataSource(context, uri)
                            mediaPlayer.prepare()
                            duration = mediaPlayer.duration // 时长, 毫秒
                            duration /= 1000
                        } finally {
                            // The player is released in finally so a failed prepare does not leak
                            // it.
                            mediaPlayer.release()
                        }

                    } catch (e: Exception) {
                        DebugLog.warn("AlarmUtils", false, "getTimeout :: $e")
                    }

                    // A file of at least two minutes on a snoozable alarm ends after its own
                    // length while snoozes remain: a 180-second file gives the alarm time plus 180
                    // s. With no snoozes left the timeout is a fixed 5 minutes, and shorter files
                    // or alarms without snooze use the default minutes.
                    if (duration >= 2 * 60 && instance.needSnooze == 1) {
                        if (AlarmInstanceManager.hasSnoozeRemaining(
                                context,
                                instance.rowId,
                                instance.snoozeTimes
                            )
                        ) {
                            DebugLog.warn("AlarmUtils", false, "getTimeout :: timeoutSeconds = $duration")
                            val calendar = toCalendar(instance)
                            calendar.add(Calendar.SECOND, duration)
                            return calendar
                        }
                        timeoutDelay = 5
                    } else {
                        timeoutDelay = getAlarmTimeoutMinutes(context, instance)
                    }
                }
                AlarmUtils.ALARM_TYPE_MEDIA_ALARM -> timeoutDelay =
                    getAlarmTimeoutMinutes(context, instance)
            }
            DebugLog.warn("AlarmUtils", false, "getTimeout :: timeoutDelay = $timeoutDelay")
            // A negative delay yields null instead of a calendar.
            if (timeoutDelay < 0) {
                return null
            }
            val calendar = toCalendar(instance)
            calendar.add(Calendar.MINUTE, timeoutDelay)
            return calendar
        }

        /**
         * Both calls pass isAdd false. On Android 12 and later each call clears the power-off
         * alarm, and the offset only affects the broadcast time sent on earlier releases.
         */
        fun cancelPowerOffAlarm(context: Context, alarmInstance: AlarmInstance) {
            sendPowerOffAlarm(context, alarmInstance, 0, false)
            sendPowerOffAlarm(context, alarmInstance, (2 * 60 * 1000).toLong(), false)
        }

        /**
         * Sends at offsets 0 and 2 minutes; on Android 12 and later both calls recompute the same
         * earliest instance, so only the broadcast path uses the two separate times.
         */
        fun schedulePowerOffAlarm(context: Context, alarmInstance: AlarmInstance) {
            sendPowerOffAlarm(context, alarmInstance, 0, true)
            sendPowerOffAlarm(context, alarmInstance, (2 * 60 * 1000).toLong(), true)
        }

        /**
         * powerOnAlarmTime is the instance time minus the offset. It is sent in the broadcast only
         * on releases before Android 12; on later releases it is only logged and the time is
         * worked out from all stored instances.
         */
        fun sendPowerOffAlarm(
            context: Context,
            instance: AlarmInstance,
            offset: Long,
            isAdd: Boolean
        ) {
            val powerOnAlarmTime: Long = toCalendar(instance).timeInMillis - offset
            DebugLog.debug(
                "AlarmUtils",
                false,
                "sendPowerOnAlarmBroadcast: powerOnAlarmTime = $powerOnAlarmTime, isCreate = $isAdd"
            )
            val builder: Intent
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The whole instance list is loaded before isAdd is checked, even when the call
                // only clears the alarm.
                val alarmInstanceLists = AlarmRepository(context).getAllInstances()
                var minAlarmTime: Long = 0
                if (!isAdd) {
                    DebugLog.debug("AlarmUtils", false, "power-off alarm switch is off")
                    // Passing 0 clears any power-off alarm registered with the extension manager.
                    MotoExtendManager.getInstance(context).setPowerOffAlarm(0)
                } else {
                    if (alarmInstanceLists != null && alarmInstanceLists.size != 0) {
                        val currentTime = System.currentTimeMillis()
                        for (i in alarmInstanceLists.indices) {
                            val alarmTime = toCalendar(alarmInstanceLists[i]).timeInMillis
                            DebugLog.debug("AlarmUtils", false, "current alarmInstance alarm time ==$alarmTime")
                            if (i == 0) {
                                minAlarmTime = alarmTime
                            }
                            // Keeps the smallest time still ahead of now; once the kept value is
                            // at or before now, the current entry replaces it whatever its value.
                            // When every instance is already past, the last one is kept.
                            if (minAlarmTime > alarmTime && alarmTime > currentTime) {
                                minAlarmTime = alarmTime
                            }
                            if (minAlarmTime <= currentTime) {
                                minAlarmTime = alarmTime
                            }
                        }

                        DebugLog.debug("AlarmUtils", false, "min alarmInstance alarm time ==$minAlarmTime")

                        // Sets the power-off alarm two minutes before the chosen instance when
                        // that is more than two minutes away, otherwise at the instance time
                        // itself. With the current time 07:00 and the next instance at 07:30,
                        // 07:28 is set; with that instance at 07:01, 07:01 is set. If every
                        // instance is already past, the difference is negative and the instance
                        // time is used.
                        val time = minAlarmTime - currentTime
                        if (time > (2 * 60 * 1000).toLong()) {
                            DebugLog.debug("AlarmUtils", false, "set Off alarm clock time 1  ==$time")
                            MotoExtendManager.getInstance(context)
                                .setPowerOffAlarm(minAlarmTime - (2 * 60 * 1000).toLong())
                        } else {
                            DebugLog.debug("AlarmUtils", false, "set Off alarm clock time 2  ==$minAlarmTime")
                            MotoExtendManager.getInstance(context)
                                .setPowerOffAlarm(minAlarmTime)
                        }

                    } else {
                        DebugLog.debug("AlarmUtils", false, "current alarmInstance is empty")
                        MotoExtendManager.getInstance(context).setPowerOffAlarm(0)
                    }
                }
            } else {
                // Before Android 12 the set or cancel action is broadcast to one named package,
                // with the time in milliseconds under the extra "time".
                builder = if (isAdd) {
                    Intent("org.codeaurora.poweroffalarm.action.SET_ALARM")
                } else {
                    Intent("org.codeaurora.poweroffalarm.action.CANCEL_ALARM")
                }
                builder.putExtra("time", powerOnAlarmTime)
                builder.setPackage("com.syteza.poweroffalarm")
                context.sendBroadcast(builder)
            }
        }

        /**
         * The isPoweroffAlarm extra rides along with the start action so the service can tell a
         * power-off start from a normal one.
         */
        fun startAlarm(context: Context, instance: AlarmInstance, isPoweroffAlarm: Boolean) {
            DebugLog.info("AlarmUtils", true,
                "startAlarm :: instanceId = ${instance.rowId}, isPowerOff = $isPoweroffAlarm"
            )
            val intent = createAlarmIntent(
                context, AlarmService::class.java, instance.rowId
            )
                .setAction(getStartActionName())
                .putExtra("isPoweroffAlarm", isPoweroffAlarm)

            ServiceLauncher.startService(context, intent)
        }

        fun snoozeAlarm(context: Context?, instance: AlarmInstance) {
            val intent = createAlarmIntent(
                context, AlarmService::class.java, instance.rowId
            ).setAction(getSnoozeActionName())
            ServiceLauncher.startService(context, intent)
        }

        fun stopAlarm(context: Context, instance: AlarmInstance) {
            val intent = createAlarmIntent(
                context, AlarmService::class.java, instance.rowId
            ).setAction(getStopActionName())

            ServiceLauncher.startService(context, intent)
        }

        /**
         * The intent's data is a bare URI made from the decimal instance id, not a path under
         * instancesUri, so the id is the URI's only path segment. Because the data differs per id,
         * intents for different instances are not equal under Intent.filterEquals.
         */
        fun createAlarmIntent(
            context: Context?,
            cls: Class<*>?,
            instanceId: Int
        ): Intent {
            return Intent(context, cls).setData(Uri.parse(instanceId.toString()))
        }


        /**
         * Values compared with instance.alarmType in getTimeoutCalendar.
         */
        private const val ALARM_TYPE_NORMAL_ALARM = 1

        private const val ALARM_TYPE_RINGTONE_ALARM = 2
        private const val ALARM_TYPE_MEDIA_ALARM = 3

        /**
         * Copies only the date, hour and minute back into the instance; the calendar's seconds are
         * dropped, matching toCalendar, which zeroes them.
         */
        fun setInstanceTime(calendar: Calendar, instance: AlarmInstance) {
            instance.year = calendar[Calendar.YEAR]
            instance.month = calendar[Calendar.MONTH]
            instance.day = calendar[Calendar.DAY_OF_MONTH]
            instance.hour = calendar[Calendar.HOUR_OF_DAY]
            instance.minutes = calendar[Calendar.MINUTE]
        }

        /**
         * Returns 2 while a call is off-hook, 3 while a call is ringing with the normal
         * ringer mode, and 1 otherwise.
         */
        fun checkCallAndRingerState(context: Context, isShowPermissionDialog: Boolean): Int {
            // Stays CALL_STATE_IDLE when the permission is missing on Android 12 and later, so
            // that case returns 1 just as if no call were active.
            var state: Int = TelephonyManager.CALL_STATE_IDLE
            //获取Ringer mode
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

            // 注释：用来判断Phone对应时间内的状态,根据铃声状态播放铃声
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // A result of 0 is PackageManager.PERMISSION_GRANTED; callStateForSubscription
                // needs READ_PHONE_STATE on these releases.
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_PHONE_STATE
                    ) == 0
                ) {
                    state = telephonyManager.callStateForSubscription
                } else {


                    DebugLog.error("AlarmUtils", true, "no READ_PHONE_STATE Permission")
                    if (isShowPermissionDialog) {
                        DebugLog.error(
                            "AlarmUtils",
                            true,
                            "show READ_PHONE_STATE Permission Dialog"
                        )
                        // Opens the no-permission screen only when the caller asks for it; in
                        // either case the state stays idle.
                        ActivityUtil2.startNoPermissionActivity(context)
                    }
                }
            } else {
                state = telephonyManager.callState
            }

            return when (state) {
                // An incoming call blocks the ring (returns 3) only when the ringer is in normal
                // mode; in silent or vibrate mode the method returns 1.
                TelephonyManager.CALL_STATE_RINGING -> {
                    //还是要响闹钟的
                    if (audioManager.ringerMode != AudioManager.RINGER_MODE_NORMAL) {
                        Logger.info(
                            "AlarmUtils",
                            "onCallStateChanged :: RINGER_MODE_SILENT or RINGER_MODE_VIBRATE, you continue play ring."
                        )
                    }else{
                        Logger.info("AlarmUtils", "play :: RINGER_MODE_NORMAL, you cann't play ring.")
                        return 3
                    }
                    1
                }
                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    Logger.warn(
                        "AlarmUtils", "play :: CALL_STATE_OFFHOOK, you cann't play ring."
                    )
                    TelephonyManager.CALL_STATE_OFFHOOK
                }
                else -> {
                    1
                }
            }
        }

        /**
         * Picks the strictest available API by feature flag: setExactAndAllowWhileIdle also fires
         * during Doze, setExact is exact but may be deferred while idle, and plain set lets the
         * system batch or delay delivery.
         */
        private fun setAlarmExact(
            alarmManager: AlarmManager,
            type: Int,
            triggerAtMillis: Long,
            operation: PendingIntent
        ) {
            if (FeatureFlags.isBlurSupported()) {
                alarmManager.setExactAndAllowWhileIdle(
                    type,
                    triggerAtMillis,
                    operation
                )
            } else if (FeatureFlags.isCutoutSupported()) {
                alarmManager.setExact(
                    type,
                    triggerAtMillis,
                    operation
                )
            } else {
                alarmManager.set(
                    type,
                    triggerAtMillis,
                    operation
                )
            }
        }


        /**
         * On Android 12 and later, if the app may not schedule exact alarms, nothing is scheduled
         * and the system screen for that permission opens instead; the caller must schedule again
         * once it is granted. The check runs even when setAlarmExact would fall back to the
         * inexact set.
         */
        fun scheduleAlarm(context: Context, type: Int, triggerAtMillis: Long, pendingIntent: PendingIntent) {
            DebugLog.info("AlarmUtils",
                false,
                String.format(
                    Locale.getDefault(),
                    "setAlarmManager :: type = %d, triggerTime = %s ",
                    type,
                    triggerAtMillis
                )
            )
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            var isPermission = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                isPermission = alarmManager.canScheduleExactAlarms()
            }

            if (isPermission) {
                setAlarmExact(
                    alarmManager,
                    type,
                    triggerAtMillis,
                    pendingIntent
                )
            } else {
                val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                // FLAG_ACTIVITY_NEW_TASK is required because the context may be a service or
                // application context rather than an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }

        /**
         * Shared Preferences 记录暂停多少天或闹钟时间
         */

        /**
         * 将暂停闹钟的时间通过Preference保存，以闹钟id为key，时间为value
         *
         * @param alarmId
         * @param time
         */
        fun saveAlarmTimestamp(context: Context, alarmId: Int, time: Long) {
            // The key is the alarm id in decimal, so removePref with a Long and getLongPref with
            // an Int reach the same entry: 7 and 7L both give "7".
            val editor = SkipAlarmPreferences.getInstance(context)!!.prefs!!.edit()
            editor.putLong("" + alarmId, time)
            editor.apply()
        }

        /**
         * 删除当前Preference
         *
         * @param alarmId
         */
        fun removePref(context: Context, alarmId: Long) {
            val editor = SkipAlarmPreferences.getInstance(context)?.prefs!!.edit()
            editor.remove("" + alarmId)
            editor.apply()
        }

        /**
         * 获取暂停操作时间
         * @param mainAlarmId
         * @return
         */
        fun getLongPref(context: Context, mainAlarmId: Int): Long =
            SkipAlarmPreferences.getInstance(context)!!.prefs!!.getLong("$mainAlarmId", -1)

        fun getAlarmCount(context: Context): Int {
            // Loads every alarm just to count them.
            return AlarmRepository(context).getAllAlarms().size
        }

        /**
         * 记录当前计时器
         */

        fun getBooleanTag(context: Context, tagName: String): Boolean {
            // Reads from the same store setTagFlag writes to; a tag that was never set reads as
            // false.
            return TimerModePreferences.getInstance(context)!!.prefs!!.getBoolean(tagName, false)
        }

        /**
         * Does nothing for a null context. Unlike the other writers here it uses commit, which
         * writes synchronously before returning; run yields the editor because putInt returns it.
         */
        fun saveTimerMode(context: Context?, modeName: String, modePosition: Int) {
            Logger.info("TimerFragment", "setTimerMode modePosition == $modePosition")
            if (context != null) {
                TimerModePreferences.getInstance(context)!!.prefs!!.edit().run {
                    this.putInt(modeName, modePosition)
                }.also {
                    it.commit()
                }
            }
        }

        fun showTimeLeftToast(context: Context, triggerTime: Long) {
            ToastUtils.INSTANCE.makeTextAndShow(
                context,
                buildTimeLeftText(context, triggerTime),
                Toast.LENGTH_LONG
            )
        }

        fun getTimeLeftText(context: Context, triggerTime: Long): String {
            return buildTimeLeftText(context, triggerTime)
        }

        /**
         * Splits the time until the trigger into whole days, hours and minutes, truncating and
         * dropping seconds. Each nonzero part sets a bit (days 1, hours 2, minutes 4) that picks
         * one of eight format strings from R.array.alarm_set, and all three parts are passed to it
         * in day, hour, minute order. For 90 minutes left: 1 hour 30 minutes, bit 6.
         */
        private fun buildTimeLeftText(context: Context, timeInMillis: Long): String {
            val delta = timeInMillis - System.currentTimeMillis()
            var hours = delta / (1000 * 60 * 60)
            var minutes = delta / (1000 * 60) % 60
            val days = hours / 24
            hours %= 24
            // Each part uses the singular string for exactly 1 and the plural string with the
            // number otherwise, and an empty string for 0, so the chosen format only shows the
            // parts that are present.
            val daySeq =
                if (days == 0L) "" else if (days == 1L) context.getString(R.string.day) else context.getString(
                    R.string.days,
                    days.toString()
                )

            val minSeq =
                if (minutes == 0L) "" else if (minutes == 1L) context.getString(R.string.minute) else context.getString(
                    R.string.minutes,
                    minutes.toString()
                )
            val hourSeq =
                if (hours == 0L) "" else if (hours == 1L) context.getString(R.string.hour) else context.getString(
                    R.string.hours,
                    hours.toString()
                )
            val bit =
                (if (days > 0) 1 else 0) or (if (hours > 0) 0x02 else 0) or if (minutes > 0) 0x04 else 0
            val ret = context.resources.getStringArray(R.array.alarm_set)[bit]
            val text = String.format(ret, daySeq, hourSeq, minSeq)
            println(text)
            return text
        }

        /**
         * Calendar.add with HOUR shifts by 12 hours just as HOUR_OF_DAY would, rolling into the
         * next day when needed.
         */
        fun getAlarmTimePlus12Hours(instance: AlarmInstance): Calendar {
            val calendar = toCalendar(instance)
            calendar.add(Calendar.HOUR, 12)
            return calendar
        }

        fun getAlarmTimeMinus2Hours(alarmInstance: AlarmInstance): Calendar {
            val calendar = toCalendar(alarmInstance)
            calendar.add(Calendar.HOUR_OF_DAY, -2)
            return calendar
        }

        /**
         * Ring length in minutes: 2 when the instance snoozes, 10 when it does not. If the timeout
         * preferences hold 5 for this instance's row id, 5 is returned in either case.
         */
        private fun getAlarmTimeoutMinutes(context: Context, instance: AlarmInstance): Int {
            val timeoutDelay = if (instance.needSnooze == 1) 2 else 10
            val sp =
                AlarmInstanceManager.getTimeoutPreferences(context)
            if (sp != null && sp.getLong("" + instance.rowId, 0) == 5L) {
                return 5
            }
            return timeoutDelay
        }

        fun setTagFlag(context: Context, tagName: String, value: Boolean) {
            val settings = TimerModePreferences.getInstance(context)
            val editor = settings!!.prefs!!.edit()
            editor.putBoolean(tagName, value)
            editor.apply()
        }

        @JvmStatic
        fun insertPreloadAlarm(context: Context) {
            Logger.info("AlarmUtils", "insertPreloadAlarm:")
            val settings = PrefsManager.getInstance(context).getPreferences()
            if (!settings.getBoolean("key_first_in", true)) {
                return
            }
            val editor = settings.edit()
            editor.putBoolean("key_first_in", false).apply()
            val alarmRepository = AlarmRepository(context)
            val alarms = alarmRepository.getAllAlarms()
            if (alarms.isEmpty()) {
                // Uses fixed field values and the system's default alarm ringtone URI; the repeat
                // days are overwritten below.
                val alarm = Alarm(
                    -1,
                    6,
                    30,
                    0,
                    0,
                    0,
                    0,
                    "",
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString(),
                    0,
                    0,
                    1,
                    0,
                    0,
                    System.currentTimeMillis(),
                    1,
                    10,
                    0,
                    10,
                    0,
                    1,
                    3,
                    "",
                    0,
                    0L,
                    0L,
                    0,
                    0,
                    5
                )

                // Marks every weekday returned by RepeatDaysConstants.getWeekDays and stores the
                // resulting bit set, so the default alarm repeats on all seven days.
                val repeatDays = RepeatDays(0)
                for (i in 0 until 7) {
                    repeatDays.setDaySelected(true, RepeatDaysConstants.getWeekDays()[i])
                }
                alarm.daysOfWeek = repeatDays.toBits()
                alarmRepository.insertAlarm(alarm)
                Logger.info("AlarmUtils", "insertPreloadAlarm: alarm = $alarm")
            }
        }
    }
}
