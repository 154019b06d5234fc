/*
 * Shows a high-priority, silent, ongoing foreground notification with a countdown chronometer and
 * a full-screen intent, and removes it when the service stops. A start intent with openService
 * true resets the state and posts the notification through showNotification and startForeground;
 * any other intent stops the service. buildNotification caches the Notification and its
 * RemoteViews after the first build, so later refreshes from the one-second Timer only rewrite the
 * count text and the full-screen intent before re-posting under the same id. onDestroy cancels the
 * timer and the notification and, if the last start intent asked for it, broadcasts the close
 * action to BtReceiver.
 */
package com.motorola.plugin.aura.notif

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.SystemClock
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.motorola.cn.deskclock.R
import com.motorola.plugin.aura.bigtimer.views.BtReceiver

import logging.DebugLog
import logging.Logger

import java.util.Timer
import java.util.TimerTask

class NotificationService : Service() {

    companion object {
        private const val TAG = "NotificationService"
        /**
         * Used both when creating the channel in onCreate and in the builder, so the notification
         * is posted on the channel created here.
         */
        const val TIMER_NOTIFICATION_CHANNEL = "cli_timer_channel"
    }

    /**
     * Replaced together in startTimer, and cancelled together after 60 ticks and in onDestroy.
     */
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null

    // Countdown time passed in with the start intent
    private var countdownTime: Long = -1

    private var notificationManager: NotificationManager? = null

    /**
     * Cached notification. While it is null, the next buildNotification call builds everything
     * from scratch, and onStartCommand clears it so each start rebuilds.
     */
    private var mNotification: Notification? = null
    private var mRemoteViews: RemoteViews? = null


    /**
     * When true, the count text is made visible and onStartCommand starts the per-second timer.
     */
    private var isOneLimit: Boolean = false
    /**
     * Ticks counted by the timer, from 0 up to at most 60. It is reset on each start command and
     * shown in during_text.
     */
    private var during: Int = 0
    private var baseTime: Long = 0L

    // Current show notify ID
    private var currentShowNotifyId: Int = -1

    // Whether to send the close broadcast when the service is destroyed
    private var showMissNotification: Boolean = false

    // Set once the service is destroyed
    private var isDestroyed: Boolean = false

    /**
     * The service is only started, never bound, so binding returns null.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Logger.info(TAG, "onCreate")
        baseTime = SystemClock.elapsedRealtime()
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // IMPORTANCE_HIGH lets the notification interrupt as a heads-up, and setSound(null, null)
        // keeps the channel silent.
        val notificationChannel = NotificationChannel(
            TIMER_NOTIFICATION_CHANNEL, getString(R.string.app_label),
            NotificationManager.IMPORTANCE_HIGH
        )
        notificationChannel.setSound(null, null)
        notificationManager?.createNotificationChannel(notificationChannel)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.info(TAG, "onDestroy")
        // Set before cancelling, so a timer tick already in progress sees it in updateTime and
        // does not re-post the removed notification.
        isDestroyed = true
        timerTask?.cancel()
        timer?.cancel()
        stopForeground(true)
        notificationManager?.cancel(currentShowNotifyId)
        mNotification = null
        mRemoteViews = null
        // The flag comes from the latest start intent and is reset after sending, so the close
        // broadcast goes out at most once per destroy.
        if(showMissNotification) {
            val finishIntent = Intent(this, BtReceiver::class.java).apply {
                action = "com.motorola.clitimer.action.bigtimer.close"
            }
            sendBroadcast(finishIntent)
            showMissNotification = false
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.info(TAG, "onStartCommand")
        intent?.let {
            // Every intent overwrites countdownTime and showMissNotification, even one that only
            // asks to stop. A missing countdownTime becomes -1.
            val isOpenService = intent.getBooleanExtra("openService", false)
            countdownTime = intent.getLongExtra("countdownTime", -1)
            showMissNotification = intent.getBooleanExtra("showMissNotification", false)
            // Without openService the service stops, and onDestroy then decides on the close
            // broadcast using the flag read just above.
            if (!isOpenService) {
                stopSelf()
            } else {
                during = 0
                // Clearing the cache makes buildNotification build a fresh notification with the
                // new countdownTime instead of patching the old one.
                mNotification = null
                // If the full-screen activity is already on top, the notification is still posted
                // through startForeground and the service then stops at once, so onDestroy removes
                // it again.
                if (isTimesUpActivityShowed()) {
                    Logger.info(TAG, "onStartCommand TimesUpActivityShowed")
                    showNotification(this)
                    stopSelf()
                } else {
                    Logger.info(TAG, "onStartCommand showNotification")
                    // Cancelling before setting keeps a single pending missed-notification alarm
                    // per start.
                    NotificationUtil.cancelMissNotificationAlarm(this)
                    NotificationUtil.setMissedNotificationAlarm(this)
                    showNotification(this)
                    if (isOneLimit) {
                        startTimer(this)
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Returns true only when the top activity of the most recent task is
     * TimesUpFullScreenActivity. Any exception, such as an empty task list or a null top activity,
     * leaves runningApp as initialised, so the comparison yields false.
     */
    private fun isTimesUpActivityShowed(): Boolean {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var runningApp = ""
        try {
            //noinspection deprecation
            val rs = am.getRunningTasks(1)
            runningApp = rs[0].topActivity!!.className
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0 == runningApp.compareTo(TimesUpFullScreenActivity::class.java.name)
    }

    private fun showNotification(context: Context) {
        DebugLog.log("NotificationService", false, "NotificationService----->>showNotification")
        // Removes the notification shown under the previous id before reusing the fixed id. On the
        // first call the id is still -1.
        notificationManager?.cancel(currentShowNotifyId)
        currentShowNotifyId = 2147483644
        // Posts under the same id stored in currentShowNotifyId, so updateTime's notify replaces
        // this notification and onDestroy's cancel removes it.
        startForeground(2147483644, buildNotification(context))
    }

    private fun startTimer(context: Context) {
        // Cancelling the previous ticker keeps two timers from incrementing during at once.
        timerTask?.cancel()
        timer?.cancel()
        timerTask = object : TimerTask() {
            override fun run() {
                // The first tick comes 1 s after scheduling and then one each second. during goes
                // from 1 to 60 over about 60 s, and the 61st tick finds 60 and stops the timer, so
                // the count text never passes 60.
                if (during == 60) {
                    timerTask?.cancel()
                    timer?.cancel()
                    return
                }
                during += 1
                // Runs on the Timer's background thread and re-posts the notification from there.
                updateTime(context)
            }
        }
        timer = Timer()
        timer?.schedule(timerTask, 1000L, 1000L)
    }

    private fun updateTime(context: Context) {
        if (isDestroyed) return
        notificationManager?.notify(currentShowNotifyId, buildNotification(context))
    }

    private fun buildNotification(context: Context): Notification {
        // The notification is built once per start command. Later calls only rewrite the count
        // text and the full-screen intent on the cached objects.
        if (mNotification == null) {
            // The group key is the current timer's hashCode, which Kotlin gives as 0 while timer
            // is null.
            val builder = NotificationCompat.Builder(this, TIMER_NOTIFICATION_CHANNEL)
                .setSmallIcon(R.drawable.cli_notif_logo_big_timer)
                .setOngoing(true)
                .setAutoCancel(false)
                .setShowWhen(false)
                .setWhen(0)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setLocalOnly(true)
                .setGroup(timer.hashCode().toString())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setFullScreenIntent(activityPendingIntent(countdownTime), true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setDeleteIntent(countdownCancelPendingIntent(context) )
                .setOnlyAlertOnce(true) // Alert only once, not on every countdown update
            //Mark the start time of Notification
            baseTime = SystemClock.elapsedRealtime()
            //Set the custom style of Notification - end time
            val remoteViews = RemoteViews(packageName, R.layout.layout_cli_big_timer_notification)
            // The countdown duration formatted by NotificationUtil.buildTimeRemaining, followed by
            // the "ended" label.
            val totalTime = NotificationUtil.buildTimeRemaining(
                countdownTime, true) + " " + getString(R.string.cli_big_timer_notif_ended)
            remoteViews.setTextViewText(R.id.timer_running_notify_time_tv, totalTime)

            //Set up one limit
            if (isOneLimit) {
                remoteViews.setTextViewText(
                    R.id.during_text,
                    getString(R.string.times_up_count_text, during.toString())
                )
                remoteViews.setViewVisibility(R.id.during_text, View.VISIBLE)
            }
            //Start countdown
            remoteViews.setChronometerCountDown(R.id.timer_running_notify_big_chronometer, true)
            // The base is the elapsedRealtime taken just above, so the chronometer is anchored to
            // the moment of the first build.
            remoteViews.setChronometer(R.id.timer_running_notify_big_chronometer, baseTime, "%s", true)
            //Set the close timer button
            remoteViews.setOnClickPendingIntent(R.id.cancel, closePendingIntent(context))
            // Both buttons broadcast to BtReceiver with the same request code. They stay distinct
            // PendingIntents because their actions differ.
            remoteViews.setOnClickPendingIntent(R.id.add_one_minute_tv, addOneMinutePendingIntent(context))

            mRemoteViews = remoteViews
            builder.setCustomContentView(remoteViews)
            mNotification = builder.build()
        }else{
            // Only the count text and the full-screen intent are refreshed. All other builder
            // settings and baseTime stay as they were at the first build.
            val remoteViews = mRemoteViews
            remoteViews?.setTextViewText(
                R.id.during_text,
                getString(R.string.times_up_count_text, during.toString())
            )
            mNotification?.fullScreenIntent = activityPendingIntent(countdownTime)
        }
        // Not null here: it is either built in the first branch or already non-null in the else
        // branch.
        return mNotification!!
    }

    private fun activityPendingIntent(totalTime: Long): PendingIntent {
        val intent = Intent("com.motorola.clitimer.finish.TimesUpFullScreenActivity")
        intent.putExtra("countdownTime", totalTime)
        intent.putExtra("isshowduring", true)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, so the
        // latest countdownTime is delivered. FLAG_IMMUTABLE stops the sender from filling in
        // fields.
        return PendingIntent.getActivity(
            this,
            2147483644,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun closePendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, BtReceiver::class.java).apply {
            action = "com.motorola.clitimer.action.bigtimer.close"
        }
        // Same action as the broadcast onDestroy sends, so tapping close and a destroy with
        // showMissNotification reach BtReceiver the same way.
        return PendingIntent.getBroadcast(
            this,
            2147483644,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun addOneMinutePendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, BtReceiver::class.java).apply {
            action = "com.motorola.clitimer.action.bigtimer.addone"
        }
        return PendingIntent.getBroadcast(
            this,
            2147483644,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Fired when the user dismisses the notification. It matches closePendingIntent in action, but
     * request code 0 makes it a separate PendingIntent.
     */
    private fun countdownCancelPendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, BtReceiver::class.java).apply {
            action = "com.motorola.clitimer.action.bigtimer.close"
        }
        return PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
