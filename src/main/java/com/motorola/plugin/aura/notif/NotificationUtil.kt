package com.motorola.plugin.aura.notif

import android.app.AlarmManager
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.motorola.cn.deskclock.R
import com.motorola.plugin.aura.BigTimerSwLogUtil
import com.motorola.plugin.aura.bigtimer.views.BtReceiver
import com.motorola.plugin.aura.bigtimer.views.State
import java.util.Locale

/**
 * The big timer card's notifications on the app side: the in-use notification while the card's
 * timer runs, is paused or has ended (its buttons go to BtReceiver), the time's-up foreground
 * NotificationService, and the alarm that closes an unanswered time's-up.
 */
object NotificationUtil {

    private const val TAG = "NotificationUtil"

    /** Id of the in-use notification; the time's-up one (NotificationService) is 2147483644. */
    const val IN_USE_NOTIFICATION_ID = 2147483642

    /** An unanswered time's-up closes itself after this long. */
    const val MISSED_NOTIFICATION_DELAY = 60 * 1000L

    /**
     * Posts or replaces the in-use notification: a countdown while running, the time left while
     * paused, "ended" at time's up. At time's up the foreground NotificationService is started too.
     */
    fun showInUseNotification(context: Context, state: State, leftTime: Long, totalTime: Long) {
        BigTimerSwLogUtil.d(TAG, "showInUseNotification state=$state left=$leftTime total=$totalTime")
        val builder = NotificationCompatHelper.getInstance(context)?.getBuilder() ?: return
        builder.setSmallIcon(R.drawable.cli_notif_logo_big_timer)
            .setContentTitle(context.getString(R.string.timer_lable))
            .setCategory(Notification.CATEGORY_ALARM)
            .setOngoing(state != State.TIMESUP)
            .setOnlyAlertOnce(true)
        when (state) {
            State.RUNNING -> {
                builder.setUsesChronometer(true)
                    .setChronometerCountDown(true)
                    .setWhen(System.currentTimeMillis() + leftTime)
                    .setShowWhen(true)
                    .addAction(0, context.getString(R.string.sw_pause_button),
                        btPendingIntent(context, "com.motorola.clitimer.action.bigtimer.pause"))
            }
            State.STOPPED -> {
                builder.setContentText(buildTimeRemaining(leftTime, true))
                    .setShowWhen(false)
                    .addAction(0, context.getString(R.string.sw_resume_button),
                        btPendingIntent(context, "com.motorola.clitimer.action.bigtimer.start"))
            }
            else -> {
                builder.setContentText(buildTimeRemaining(totalTime, true) + " " +
                        context.getString(R.string.cli_big_timer_notif_ended))
                    .setShowWhen(false)
            }
        }
        builder.addAction(0, context.getString(R.string.plugins_close),
            btPendingIntent(context, "com.motorola.clitimer.action.bigtimer.close"))
        StopwatchNotificationUtil.getSysNotificationManager(context)
            .notify(IN_USE_NOTIFICATION_ID, builder.build())
    }

    fun cancelInUseNotification(context: Context) {
        StopwatchNotificationUtil.getSysNotificationManager(context).cancel(IN_USE_NOTIFICATION_ID)
    }

    /** Starts (open = true) or stops the time's-up foreground notification. */
    fun startTimesUpService(context: Context, open: Boolean, countdownTime: Long) {
        val intent = Intent(context, NotificationService::class.java)
            .putExtra("openService", open)
            .putExtra("countdownTime", countdownTime)
        if (open) context.startForegroundService(intent) else context.startService(intent)
    }

    /**
     * Arms the alarm that, MISSED_NOTIFICATION_DELAY after time's up, stops NotificationService
     * with showMissNotification, which closes the card's timer.
     */
    fun setMissedNotificationAlarm(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + MISSED_NOTIFICATION_DELAY,
            missedPendingIntent(context)
        )
    }

    fun cancelMissNotificationAlarm(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(missedPendingIntent(context))
    }

    /**
     * "mm:ss", or "h:mm:ss" from one hour on. roundUp counts a started second as whole, as a
     * countdown shows it (59 500 ms gives "01:00").
     */
    fun buildTimeRemaining(timeMillis: Long, roundUp: Boolean): String {
        val millis = if (timeMillis < 0) 0L else timeMillis
        val totalSeconds = if (roundUp) (millis + 999) / 1000 else millis / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds / 60 % 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
        }
    }

    private fun missedPendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, NotificationService::class.java)
            .putExtra("openService", false)
            .putExtra("showMissNotification", true)
        return PendingIntent.getService(
            context, 2147483643, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun btPendingIntent(context: Context, action: String): PendingIntent {
        val intent = Intent(context, BtReceiver::class.java).setAction(action)
        return PendingIntent.getBroadcast(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
