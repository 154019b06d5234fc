/*
 * Builds, posts and cancels the app timer's notifications, reading the single state from
 * Timer.getTimer(). showInUseNotification rebuilds the in-use notification on each call and posts
 * it under a fixed ID, so it replaces the last one. It also re-arms an exact alarm that redraws it
 * when one minute is left. Its buttons and delete intent are broadcasts to TimerReceiver, told
 * apart by action strings. Times-up display is handed to TimerNotifications, and each method here
 * that ends ringing does so through cancelTimesUpNotification.
 */
package com.motorola.cn.deskclock.timer

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import clock.notification.TimerNotificationHelper
import com.motorola.cn.deskclock.DeskClock
import com.motorola.cn.deskclock.R
import com.motorola.cn.widget.timer.TimerNotifications
import logging.Logger
import prefs.PrefsManager

/**
 * The app timer's notifications: the in-use one while the timer runs or is paused (with its
 * TimerReceiver actions), the times-up one (shown by NotificationService, which also rings) and
 * the missed one after ringing stopped unanswered.
 */
object NotificationHelper {
    private const val TAG = "TimerNotificationHelper"
    const val IN_USE_NOTIFICATION_ID = 2147483641
    const val MISSED_NOTIFICATION_ID = 2147483642
    const val TIMES_UP_NOTIFICATION_ID = 2147483643
    const val MISSED_CHANNEL_ID = "timer_missed_channel_id"
    private const val ONE_MINUTE = 60 * 1000L

    @JvmStatic
    fun getNotificationManager(context: Context): NotificationManager {
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    private fun receiverIntent(context: Context, action: String, flags: Int = PendingIntent.FLAG_UPDATE_CURRENT): PendingIntent? {
        val intent = Intent(context, TimerReceiver::class.java).setAction(action)
        // All receiver intents use request code 0 and differ only by action, which keeps them
        // apart. FLAG_IMMUTABLE is always added, and callers may swap FLAG_UPDATE_CURRENT for
        // FLAG_NO_CREATE to look one up without creating it.
        return PendingIntent.getBroadcast(context, 0, intent, flags or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun openAppIntent(context: Context): PendingIntent {
        val intent = Intent(context, DeskClock::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return PendingIntent.getActivity(context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun title(context: Context, timer: Timer): String {
        val name = timer.startName
        // A null or empty start name falls back to the generic timer label.
        return if (name.isNullOrEmpty()) context.getString(R.string.menu_timer) else name
    }

    /**
     * Shows the in-use notification for a running or paused timer that the user did not swipe
     * away; in the other states it is removed.
     */
    @JvmStatic
    fun showInUseNotification(context: Context) {
        val timer = Timer.getTimer()
        val state = timer.state
        // Only running and paused timers show the notification. Once isNotificationHidden is set,
        // it is removed even while running.
        if ((state != Timer.State.RUNNING && state != Timer.State.STOPPED) || timer.isNotificationHidden) {
            cancelInUseNotification(context)
            return
        }
        // timerLength is used as the milliseconds left: the countdown chronometer ends at now +
        // left.
        val left = timer.timerLength
        // Only a running timer is ongoing, so a paused one can be swiped, which sends
        // timer_notify_hide_in_use.
        val builder = TimerNotificationHelper.getInstance(context)!!.createBuilder(false)
            .setSmallIcon(R.drawable.ic_notification_small)
            .setContentTitle(title(context, timer))
            .setOngoing(state == Timer.State.RUNNING)
            .setOnlyAlertOnce(true)
            .setLocalOnly(true)
            .setCategory(Notification.CATEGORY_PROGRESS)
            .setContentIntent(openAppIntent(context))
            .setDeleteIntent(receiverIntent(context, "timer_notify_hide_in_use"))
        if (state == Timer.State.RUNNING) {
            builder.setUsesChronometer(true)
                .setChronometerCountDown(true)
                .setWhen(System.currentTimeMillis() + left)
                .setShowWhen(true)
            // At 60 000 ms or less a notice is added. The alarm set below redraws the notification
            // at that moment, so the notice appears even though nothing else changed.
            if (left <= ONE_MINUTE) {
                builder.setContentText(context.getString(R.string.timer_notif_one_minute_left))
            }
            builder.addAction(action(context, R.string.timer_notif_pause, "timer_notify_pause"))
        } else {
            builder.setShowWhen(false)
                .setContentText(context.getString(R.string.timer_notif_paused, formatTime(left)))
            builder.addAction(action(context, R.string.timer_notif_resume, "timer_notify_resume"))
        }
        // Offered only above a minute, so subtracting still leaves time. For example, 90 000 ms
        // shows the button and 60 000 does not.
        if (left > ONE_MINUTE) {
            builder.addAction(action(context, R.string.timer_notif_minus_one_minute, "timer_notify_minus_one_minute"))
        }
        builder.addAction(action(context, R.string.timer_notif_add_one_minute, "timer_in_use_notify_add_one_minute"))
        builder.addAction(action(context, R.string.timer_notif_cancel, "timer_notify_cancel"))
        getNotificationManager(context).notify(IN_USE_NOTIFICATION_ID, builder.build())

        // A running timer with more than a minute left redraws itself when one minute is left.
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val oneMinuteLeft = receiverIntent(context, "timer_notify_one_minute_left")!!
        // The alarm's PendingIntent matches by action, so this drops any earlier alarm. A pause,
        // or a drop below a minute, then leaves no stale redraw.
        am.cancel(oneMinuteLeft)
        if (state == Timer.State.RUNNING && left > ONE_MINUTE) {
            // The alarm uses ELAPSED_REALTIME, so endTime must be on that clock. For example,
            // endTime 500 000 fires at 440 000.
            am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, timer.endTime - ONE_MINUTE, oneMinuteLeft)
        }
    }

    private fun action(context: Context, text: Int, action: String): Notification.Action {
        return Notification.Action.Builder(null, context.getString(text), receiverIntent(context, action)).build()
    }

    @JvmStatic
    fun cancelInUseNotification(context: Context) {
        getNotificationManager(context).cancel(IN_USE_NOTIFICATION_ID)
        // FLAG_NO_CREATE gives null when no such PendingIntent exists, so nothing is created just
        // to cancel it. pi.cancel also drops the PendingIntent itself.
        val pi = receiverIntent(context, "timer_notify_one_minute_left", PendingIntent.FLAG_NO_CREATE)
        if (pi != null) {
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(pi)
            pi.cancel()
        }
    }

    /** Time's up for the app timer: the full-screen alert and the ringing service. */
    @JvmStatic
    fun showTimesUpNotification(context: Context) {
        val timer = Timer.getTimer()
        // A missed notification from an earlier ring is cleared before the new alert.
        getNotificationManager(context).cancel(MISSED_NOTIFICATION_ID)
        TimerNotifications.showTimesUpNotification(context, -1, timer.timeSpan, timer.startName)
    }

    /** Stops the ringing service, which takes its times-up notification with it. */
    @JvmStatic
    fun cancelTimesUpNotification(context: Context) {
        // The explicit cancel also removes the times-up notification if it is still shown after
        // the service has stopped.
        TimerNotifications.stopNotificationService(context, false)
        getNotificationManager(context).cancel(TIMES_UP_NOTIFICATION_ID)
    }

    @JvmStatic
    fun dismissTimesUpNotification(context: Context) {
        cancelTimesUpNotification(context)
    }

    @JvmStatic
    fun onTimesUpReset(context: Context) {
        cancelTimesUpNotification(context)
    }

    /** After an unanswered time's up: ringing stops and a missed-timer notification stays. */
    @JvmStatic
    fun updateMissedNotification(context: Context) {
        cancelTimesUpNotification(context)
        val nm = getNotificationManager(context)
        // Creating the channel on each call keeps any settings the user gave an existing one.
        nm.createNotificationChannel(
            NotificationChannel(MISSED_CHANNEL_ID, context.getString(R.string.menu_timer),
                NotificationManager.IMPORTANCE_DEFAULT)
        )
        val notification = Notification.Builder(context, MISSED_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_small)
            .setContentTitle(context.getString(R.string.timer_notif_missed))
            .setContentText(title(context, Timer.getTimer()))
            .setAutoCancel(true)
            .setContentIntent(openAppIntent(context))
            .build()
        nm.notify(MISSED_NOTIFICATION_ID, notification)
    }

    /** Redraws the in-use notification while the app is not in the foreground. */
    @JvmStatic
    fun refreshTimerNotification(context: Context) {
        val prefs = PrefsManager.getinstance(context).preferences
        // A missing flag reads as false, so the notification is redrawn. Only a stored true skips
        // the redraw.
        if (!prefs.getBoolean("notif_app_open", false)) {
            showInUseNotification(context)
        }
    }

    @JvmStatic
    fun clearNotifications(context: Context, timer: Timer) {
        Logger.info(TAG, "clearNotifications :: state = ${timer.state}")
        cancelInUseNotification(context)
        cancelTimesUpNotification(context)
    }

    /** The alert closed: ringing goes on only while the timer is still at time's up. */
    @JvmStatic
    fun clearTimesUpState(context: Context) {
        // At TIMESUP the ringing continues. In any other state it is stopped.
        if (Timer.getTimer().state != Timer.State.TIMESUP) {
            cancelTimesUpNotification(context)
        }
    }

    @JvmStatic
    fun formatTime(ms: Long): String {
        // Truncates to whole seconds and does not wrap hours. For example, 3 723 999 ms gives
        // "01:02:03", and 100 hours shows as three digits.
        val t = ms / 1000
        return String.format("%02d:%02d:%02d", t / 3600, t % 3600 / 60, t % 60)
    }
}
