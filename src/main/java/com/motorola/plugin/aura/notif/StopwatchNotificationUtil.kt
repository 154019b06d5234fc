/*
 * Builds and posts the stopwatch notification from a base time, a running flag and lap data, and
 * cancels it by the same fixed id. showDoLapNotification is the public entry and hands off to
 * setNotification. That method fills one cached RemoteViews with a chronometer, a state label and
 * an optional lap row, then attaches two action buttons whose broadcasts go to SwReceiver. The
 * buttons depend on clockRunning: Lap and Pause while running, Reset and Resume while stopped. The
 * cached RemoteViews is kept across calls, so each call must set every view it touches rather than
 * rely on layout defaults.
 */
package com.motorola.plugin.aura.notif

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.Chronometer
import android.widget.RemoteViews
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.stopwatch.TimeFormatter
import com.motorola.plugin.aura.stopwatch.views.SwLapsListAdapter
import com.motorola.plugin.aura.stopwatch.views.SwReceiver
import logging.Logger

object StopwatchNotificationUtil {

    private const val TAG = "StopwatchNotificationUtil"

    /**
     * Renders a millisecond duration as two-digit fields and drops the hour field when it is zero;
     * fractions of a second are truncated. Time is first reduced modulo one day, so 25 hours shows
     * as 01:00:00. Example: 3,725,000 ms gives h=1, min=2, sec=5 and "01:02:05"; 125,000 ms gives
     * h=0 and "02:05".
     */
    private fun format(time: Long): String {
        var time = time
        time %= 1000 * 60 * 60 * 24.toLong()
        val h = time / (1000 * 60 * 60)
        var temp = "$h"
        if (h <= 9) {
            temp = "0$h"
        }
        time %= 1000 * 60 * 60
        val min = time / (1000 * 60)
        var tempMin = "$min"
        if (min <= 9) {
            tempMin = "0$min"
        }
        time %= 1000 * 60
        val second = time / 1000
        var tempSecond = "$second"
        if (second <= 9) {
            tempSecond = "0$second"
        }
        return if (TextUtils.equals("00", temp)) {
            "$tempMin:$tempSecond"
        } else "$temp:$tempMin:$tempSecond"

    }

    private fun getLapTime(numLaps: Int, context: Context, lapTime: Long): String {
        if (numLaps <= 0) {
            return ""
        }

        val formats: Array<String> =
            context.getResources().getStringArray(R.array.stopwatch_format_set)
        var lapTimeStr = ""
        if (lapTime > 0) {
            var i = 0
            while (i < SwLapsListAdapter.THRESHOLDS.size - 1) {
                if (lapTime < SwLapsListAdapter.THRESHOLDS.get(i)!!) {
                    break
                }
                i++
            }
            lapTimeStr = TimeFormatter.formatTime(lapTime, formats[i])
        }

        return lapTimeStr
    }

    /**
     * Target of the Lap button. The PendingIntents here share request code 0 and the SwReceiver
     * component, so they stay distinct only because their actions differ. FLAG_UPDATE_CURRENT
     * updates an existing match in place, and FLAG_IMMUTABLE stops holders from filling in the
     * intent.
     */
    private fun lapPendingIntent(context: Context): PendingIntent {
        val intentLap = Intent(context, SwReceiver::class.java)
        intentLap.setAction("com.motorola.clitimer.action.stopwatch.lap")
        return PendingIntent.getBroadcast(context, 0, intentLap, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun resetPendingIntent(context: Context): PendingIntent {
        val intentReset = Intent(context, SwReceiver::class.java)
        intentReset.setAction("com.motorola.clitimer.action.stopwatch.reset")
        return PendingIntent.getBroadcast(context, 0, intentReset, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }


    /**
     * Created on the first setNotification call and reused for every later post; the same instance
     * serves as both the collapsed and the expanded content view.
     */
    private var remoteViewsExpanded: RemoteViews? = null


    /**
     * Fills the cached RemoteViews and posts the notification. A base time later than
     * elapsedRealtime is logged and ignored, which leaves any earlier notification as it was.
     */
    private fun setNotification(clockBaseTime: Long, clockRunning: Boolean, numLaps: Int, context: Context, lapTime: Long) {
        Logger.debug(TAG, "setNotification :: clockBaseTime = $clockBaseTime, numLaps =$numLaps")
        if (SystemClock.elapsedRealtime() - clockBaseTime < 0) {
            Logger.warn(TAG, "setNotification :: clock base time = $clockBaseTime, elapsed = ${SystemClock.elapsedRealtime()}")
            return
        }
        if (remoteViewsExpanded == null) {
            remoteViewsExpanded = RemoteViews(context.getPackageName(), R.layout.layout_cli_stopwatch_notif)
        }

        // The localized timing prefix is added only once at least one lap exists; with zero laps
        // the chronometer shows the bare time.
        var timingFormat = context.getString(R.string.timing) + " %s"
        if (numLaps == 0) {
            timingFormat = "%s"
        }
        val expanded = remoteViewsExpanded!!

        // While running, the view ticks on its own from clockBaseTime. When stopped it is frozen,
        // so the block below supplies its text.
        expanded.setChronometer(R.id.swn_expanded_chronometer, clockBaseTime, timingFormat, clockRunning)

        if (!clockRunning) {
            Logger.debug(TAG, "setNotification :: clockRunning is $clockRunning, You should update chronometer text by yourself!!!")
            // A throwaway Chronometer computes the elapsed text: setBase renders the time since
            // clockBaseTime in timingFormat, and that string is copied into the same view id. An
            // empty result leaves the text from setChronometer in place.
            val tempChronometer = Chronometer(context)
            tempChronometer.setFormat(timingFormat)
            tempChronometer.setBase(clockBaseTime)
            val currentChronometerText: CharSequence = tempChronometer.getText()
            if (!TextUtils.isEmpty(currentChronometerText)) {
                expanded.setTextViewText(R.id.swn_expanded_chronometer, currentChronometerText)
            }
        }
        val buttonLeft: String
        val buttonLeftPendingIntent: PendingIntent
        val buttonRight: String
        val buttonRightPendingIntent: PendingIntent
        // Set Notification content information
        if (clockRunning) {
            buttonLeft = context.getText(R.string.sw_lap_button).toString()
            buttonLeftPendingIntent = lapPendingIntent(context)
            buttonRight = context.getText(R.string.sw_pause_button).toString()
            buttonRightPendingIntent = stopPendingIntent(context)
            if (numLaps > 0) {
                Logger.info(TAG, "Lap num: $numLaps")
                // The lap row is shown only while running, with the lap time passed in.
                val lapText = context.getString(R.string.cli_sw_notification_lap_number) + " " + format(lapTime)
                expanded.setTextViewText(R.id.swn_expanded_laps, lapText)
                expanded.setViewVisibility(R.id.swn_expanded_laps, View.VISIBLE)
            } else {
                // Cleared and hidden explicitly, because the cached RemoteViews would otherwise
                // keep the lap row from an earlier post.
                expanded.setTextViewText(R.id.swn_expanded_laps, "")
                expanded.setViewVisibility(R.id.swn_expanded_laps, View.GONE)
            }
            expanded.setTextViewText(R.id.swn_expanded_state, context.getString(R.string.cli_swn_running))
        } else {

            buttonLeft = context.getText(R.string.sw_reset_button).toString()
            buttonLeftPendingIntent = resetPendingIntent(context)
            buttonRight = context.getText(R.string.sw_resume_button).toString()
            buttonRightPendingIntent = startPendingIntent(context)
            // Same reset as the zero-lap case, so a stopped notification never shows a leftover
            // lap row.
            expanded.setTextViewText(R.id.swn_expanded_laps, "")
            expanded.setViewVisibility(R.id.swn_expanded_laps, View.GONE)
            expanded.setTextViewText(R.id.swn_expanded_state, context.getString(R.string.cli_swn_stopped))
        }

        // Stopped notifications can be swiped away, while running ones are ongoing. Actions are
        // added right button first, so Pause or Resume comes before Lap or Reset in the action
        // list.
        val nfBuilder = NotificationCompatHelper.getInstance(context)?.getCustomBuilder()
            ?.setAutoCancel(!clockRunning)?.setOngoing(clockRunning)
            ?.setSmallIcon(R.drawable.cli_notif_logo_stopwatch)
            ?.setPriority(Notification.PRIORITY_DEFAULT)
            ?.addAction(R.color.transparent, buttonRight, buttonRightPendingIntent)
            ?.addAction(R.color.transparent, buttonLeft, buttonLeftPendingIntent)
            ?.setCategory(Notification.CATEGORY_ALARM)
            ?.setGroup("2147483641")
        nfBuilder?.setCustomContentView(remoteViewsExpanded)
        nfBuilder?.setCustomBigContentView(remoteViewsExpanded)
        val notification = nfBuilder?.build()

        // This id matches cancelNotifi, so each call replaces the previous stopwatch notification
        // instead of adding another one.
        getSysNotificationManager(context).notify(2147483641, notification)
    }

    private fun startPendingIntent(context: Context): PendingIntent {
        val intentStart = Intent(context, SwReceiver::class.java)
        intentStart.setAction("com.motorola.clitimer.action.stopwatch.start")
        return PendingIntent.getBroadcast(context, 0, intentStart, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun stopPendingIntent(context: Context): PendingIntent {
        val intentStop = Intent(context, SwReceiver::class.java)
        intentStop.setAction("com.motorola.clitimer.action.stopwatch.pause")
        return PendingIntent.getBroadcast(context, 0, intentStop, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }


    /**
     * The cancelNotifi method is used to cancel the stopwatch notification.
     */
    fun cancelNotifi(context: Context) {
        getSysNotificationManager(context).cancel(2147483641)
    }

    /**
     * The getSysNotificationManager method is used
     * to obtain the NotificationManager of system
     *
     * @return NotificationManager
     */
    fun getSysNotificationManager(context: Context): NotificationManager {
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Arguments pass straight through. numLaps and clockRunning together decide whether the lap
     * row with format(lapTime) is shown.
     */
    fun showDoLapNotification(clockBaseTime: Long, clockRunning: Boolean, numLaps: Int, context: Context, lapTime: Long) {
        Logger.debug(TAG, "onStartCommand :: LAP_STOPWATCH")
        setNotification(clockBaseTime, clockRunning, numLaps, context, lapTime)
    }


}
