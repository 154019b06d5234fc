/*
 * Applies lap, pause and reset commands to the stopwatch state stored in SharedPreferences and
 * keeps the notification in step. Each onStartCommand takes the action's time from the intent, or
 * now, and edits the same keys StopwatchViewModel uses. It then reads the state back: a non-reset
 * stopwatch with showNotification set is posted as a foreground notification from
 * buildNotification; otherwise a reset stopwatch has its notification cancelled and the service
 * stops. The notification's buttons are PendingIntents back to this service, so each tap runs
 * another onStartCommand.
 */
package com.motorola.cn.deskclock.stopwatch

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.IBinder
import com.motorola.cn.deskclock.DeskClock
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.TimeUtils
import prefs.PrefsManager

/**
 * Carries out stopwatch actions that arrive from outside the tab (the notification's buttons, boot
 * and power-off) on the saved stopwatch, and shows the ongoing notification of a started stopwatch.
 * Actions: lap_stopwatch, stop_stopwatch, reset_stopwatch, show_notification; extras message_time
 * (the TimeUtils.now of the action), show_notification and need_stop_service.
 */
class StopwatchService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val prefs = PrefsManager.getinstance(this).sharedPreferences
        // The sender can fix the instant used for a lap or pause; with no extra, now is used.
        val time = intent?.getLongExtra(EXTRA_MESSAGE_TIME, TimeUtils.now()) ?: TimeUtils.now()
        // On by default. A reset forces it off and show_notification forces it on, whatever the
        // extra says.
        var showNotification = intent?.getBooleanExtra(EXTRA_SHOW_NOTIFICATION, true) ?: true
        when (intent?.action) {
            ACTION_LAP -> lap(prefs, time)
            ACTION_STOP -> stop(prefs, time)
            ACTION_RESET -> {
                // Clears the state, the banked time and every saved lap in one edit.
                StopwatchViewModel.resetPrefs(prefs)
                showNotification = false
            }
            ACTION_SHOW_NOTIFICATION -> showNotification = true
        }
        // apply() updates the in-memory preferences at once, so the state read here already
        // reflects the action above.
        val state = prefs.getInt(StopwatchViewModel.KEY_STATE, StopwatchViewModel.STATE_RESET)
        val needStop = intent?.getBooleanExtra(EXTRA_NEED_STOP_SERVICE, false) ?: false
        if (showNotification && state != StopwatchViewModel.STATE_RESET) {
            startForeground(NOTIFICATION_ID, buildNotification(this, prefs))
            // With need_stop_service the notification is posted as foreground and then detached,
            // so it stays visible after the service stops itself.
            if (needStop) {
                stopForeground(STOP_FOREGROUND_DETACH)
                stopSelf(startId)
            }
        } else {
            // A paused stopwatch with showNotification off keeps any notification already shown;
            // only the reset state cancels it.
            if (state == StopwatchViewModel.STATE_RESET) {
                getSystemService(NotificationManager::class.java)?.cancel(NOTIFICATION_ID)
            }
            // stopSelf(startId) stops the service only if no newer start command has arrived
            // since.
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    private fun lap(prefs: SharedPreferences, time: Long) {
        // Laps apply only while running (a missing state reads as 0, reset), so a stale Lap button
        // on a paused or reset stopwatch does nothing.
        if (prefs.getInt(StopwatchViewModel.KEY_STATE, 0) != StopwatchViewModel.STATE_RUNNING) {
            return
        }
        // The running total at the lap, not the lap's own length. For example, started at 10 000
        // with 5 000 banked, a lap at 12 000 stores 12 000 − 10 000 + 5 000 = 7 000.
        val total = time - prefs.getLong(StopwatchViewModel.KEY_START_TIME, 0L) +
            prefs.getLong(StopwatchViewModel.KEY_ACCUM_TIME, 0L)
        // Laps are numbered from 1. The new total goes under the next number, and the count rises
        // in the same edit.
        val n = prefs.getInt(StopwatchViewModel.KEY_LAP_NUM, 0) + 1
        prefs.edit()
            .putLong(StopwatchViewModel.KEY_LAP_TIME + n, total)
            .putInt(StopwatchViewModel.KEY_LAP_NUM, n)
            .apply()
    }

    private fun stop(prefs: SharedPreferences, time: Long) {
        if (prefs.getInt(StopwatchViewModel.KEY_STATE, 0) != StopwatchViewModel.STATE_RUNNING) {
            return
        }
        // Pausing banks the current run. For example, 5 000 banked, started at 10 000 and paused
        // at 12 000 leaves 7 000. The start time is left as it is; the next start overwrites it.
        val accum = prefs.getLong(StopwatchViewModel.KEY_ACCUM_TIME, 0L) + time -
            prefs.getLong(StopwatchViewModel.KEY_START_TIME, 0L)
        prefs.edit()
            .putLong(StopwatchViewModel.KEY_ACCUM_TIME, accum)
            .putInt(StopwatchViewModel.KEY_STATE, StopwatchViewModel.STATE_STOPPED)
            .apply()
    }

    companion object {
        const val ACTION_LAP = "lap_stopwatch"
        const val ACTION_STOP = "stop_stopwatch"
        const val ACTION_RESET = "reset_stopwatch"
        const val ACTION_SHOW_NOTIFICATION = "show_notification"
        const val EXTRA_MESSAGE_TIME = "message_time"
        const val EXTRA_SHOW_NOTIFICATION = "show_notification"
        const val EXTRA_NEED_STOP_SERVICE = "need_stop_service"

        const val NOTIFICATION_ID = 0x5157
        private const val CHANNEL_ID = "stopwatch_channel"

        private fun actionIntent(context: Context, action: String): PendingIntent {
            val intent = Intent(context, StopwatchService::class.java).setAction(action)
            // Each action string gives its own request code, and the intents also differ by
            // action, so the three buttons never replace one another.
            return PendingIntent.getService(
                context, action.hashCode(), intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        /** Running: a counting chronometer with Lap and Pause; stopped: the time with Reset. */
        fun buildNotification(context: Context, prefs: SharedPreferences): Notification {
            // Creating an existing channel again keeps the user's settings for it, so this runs on
            // every build.
            val nm = context.getSystemService(NotificationManager::class.java)
            nm?.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID, context.getString(R.string.worldstop_stopwatch_channel),
                    NotificationManager.IMPORTANCE_LOW
                )
            )
            val running = prefs.getInt(StopwatchViewModel.KEY_STATE, 0) == StopwatchViewModel.STATE_RUNNING
            // The banked time, plus the current run while running. For example, 7 000 banked and
            // started 3 000 ms ago gives 10 000.
            var total = prefs.getLong(StopwatchViewModel.KEY_ACCUM_TIME, 0L)
            if (running) {
                total += TimeUtils.now() - prefs.getLong(StopwatchViewModel.KEY_START_TIME, 0L)
            }
            val laps = prefs.getInt(StopwatchViewModel.KEY_LAP_NUM, 0)
            val open = PendingIntent.getActivity(
                context, 0,
                Intent(context, DeskClock::class.java)
                    .putExtra(DeskClock.DESK_CLOCK_TO_SELECT_TAB_INTENT, DeskClock.TAB_STOPWATCHES)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            // setWhen at wall-clock now minus total starts the chronometer at the total, so while
            // running it counts on from there. When paused, the fixed content text shows instead.
            // The notification is ongoing only while running, so a paused one can be swiped away.
            val builder = Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stopwatch_timer)
                .setContentTitle(context.getString(R.string.worldstop_stopwatch_title))
                .setOngoing(running)
                .setAutoCancel(!running)
                .setContentIntent(open)
                .setCategory(Notification.CATEGORY_STOPWATCH)
                .setShowWhen(running)
                .setUsesChronometer(running)
                .setWhen(System.currentTimeMillis() - total)
            if (laps > 0) {
                builder.setSubText(context.getString(R.string.worldstop_stopwatch_laps, laps))
            }
            if (running) {
                builder.addAction(
                    Notification.Action.Builder(null, context.getString(R.string.worldstop_stopwatch_lap), actionIntent(context, ACTION_LAP)).build()
                )
                builder.addAction(
                    Notification.Action.Builder(null, context.getString(R.string.worldstop_stopwatch_pause), actionIntent(context, ACTION_STOP)).build()
                )
            } else {
                // A paused total is shown to the hundredth. For example, 3 723 450 ms gives
                // "01:02:03.45".
                builder.setContentText(TimeFormatter.formatTime(total, "%1\$02d:%2\$02d:%3\$02d.%4\$02d"))
                builder.addAction(
                    Notification.Action.Builder(null, context.getString(R.string.worldstop_stopwatch_reset), actionIntent(context, ACTION_RESET)).build()
                )
            }
            return builder.build()
        }
    }
}
