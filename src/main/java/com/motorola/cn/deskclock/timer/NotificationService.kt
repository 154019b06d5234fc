/*
 * Rings a timer's time's-up alert as a foreground service. A start with openService true posts an
 * ongoing alarm-category notification and loops the chosen ringtone; any other start only stops
 * the service, and destroying it ends the ringing. widgetId is state shared within the service:
 * onStartCommand sets it before buildNotification uses it for request codes, extras and the extra
 * action. For widgetId -1 an exact alarm sends notif_auto_stop_ringing to TimerReceiver one minute
 * later, and onDestroy cancels that alarm along with the sound and the notification.
 */
package com.motorola.cn.deskclock.timer

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.IBinder
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.TimeUtils
import logging.Logger
import prefs.PrefsManager

/**
 * Foreground service of a timer's time's up, for the app timer (widgetId -1) and for widget
 * timers. It shows the times-up notification, whose full-screen intent is TimesUpFullScreenActivity,
 * and rings the timer ringtone chosen in settings until it is stopped. Extras: openService
 * (false stops it), widgetId, countdownTime, title.
 */
class NotificationService : Service() {

    companion object {
        private const val TAG = "TimerNotificationService"
        const val TIMES_UP_CHANNEL_ID = "timer_times_up_channel_id"

        /** The app timer stops ringing by itself after this long (notif_auto_stop_ringing). */
        const val AUTO_STOP_RINGING_MS = 60 * 1000L
    }

    private var player: MediaPlayer? = null
    private var widgetId = -1

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.info(TAG, "onStartCommand :: $intent")
        // A null intent, or one without openService true, only stops the service. START_NOT_STICKY
        // keeps the system from recreating it after it is killed.
        if (intent == null || !intent.getBooleanExtra("openService", false)) {
            stopSelf()
            return START_NOT_STICKY
        }
        // Kept in the field because buildNotification reads it. -1 marks the app timer.
        widgetId = intent.getIntExtra("widgetId", -1)
        val countdownTime = intent.getLongExtra("countdownTime", 0L)
        val title = intent.getStringExtra("title")
        // The notification goes up in the foreground before the sound starts. A later start posts
        // under the same ID, which replaces the earlier notification.
        startForeground(NotificationHelper.TIMES_UP_NOTIFICATION_ID, buildNotification(countdownTime, title))
        // startRinging first stops any player from an earlier start, so repeated starts do not
        // layer two sounds.
        startRinging()
        if (widgetId == -1) {
            val am = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Each start sets the same PendingIntent again, so the one-minute auto-stop counts
            // from the latest start.
            am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                TimeUtils.now() + AUTO_STOP_RINGING_MS, autoStopIntent())
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        Logger.info(TAG, "onDestroy")
        // The auto-stop alarm is cancelled on the next line as well, so a ring that was stopped
        // early gets no stray stop broadcast later. STOP_FOREGROUND_REMOVE takes the notification
        // down with the service.
        stopRinging()
        (getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(autoStopIntent())
        stopForeground(STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }

    /**
     * The intent is built the same way on every call (same component, same action and request code
     * 0). The PendingIntent that sets the alarm therefore matches the one onDestroy cancels.
     */
    private fun autoStopIntent(): PendingIntent {
        val intent = Intent(this, TimerReceiver::class.java).setAction("notif_auto_stop_ringing")
        return PendingIntent.getBroadcast(this, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun buildNotification(countdownTime: Long, title: String?): Notification {
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created on every build. Creating a channel ID that already exists does
        // not reset settings the user has changed.
        val channel = NotificationChannel(TIMES_UP_CHANNEL_ID, getString(R.string.menu_timer),
            NotificationManager.IMPORTANCE_HIGH)
        // The service rings by itself, so the channel stays silent.
        channel.setSound(null, null)
        nm.createNotificationChannel(channel)

        val fullScreen = Intent(this, TimesUpFullScreenActivity::class.java)
            .putExtra("widgetId", widgetId)
            .putExtra("countdownTime", countdownTime)
            .putExtra("title", title)
            .putExtra("isFullScreenIntentCalling", true)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Using widgetId as the request code gives each timer its own PendingIntent.
        // FLAG_UPDATE_CURRENT then refreshes the extras of that timer only.
        val fullScreenPi = PendingIntent.getActivity(this, widgetId, fullScreen,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // The Stop action broadcasts notif_times_up_reset and carries the widgetId of the ringing
        // timer.
        val stop = Intent(this, TimerReceiver::class.java)
            .setAction("notif_times_up_reset")
            .putExtra("widgetId", widgetId)
        val stopPi = PendingIntent.getBroadcast(this, widgetId, stop,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // setOngoing keeps the notification from being swiped away. A null or empty title falls
        // back to the timer label, and the text shows countdownTime through
        // NotificationHelper.formatTime.
        val builder = Notification.Builder(this, TIMES_UP_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_small)
            .setContentTitle(if (title.isNullOrEmpty()) getString(R.string.menu_timer) else title)
            .setContentText(getString(R.string.timer_notif_times_up, NotificationHelper.formatTime(countdownTime)))
            .setCategory(Notification.CATEGORY_ALARM)
            .setOngoing(true)
            .setLocalOnly(true)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setFullScreenIntent(fullScreenPi, true)
            .setContentIntent(fullScreenPi)
            .addAction(Notification.Action.Builder(null, getString(R.string.timer_notif_stop), stopPi).build())
        // Only the app timer can go on with one more minute.
        if (widgetId == -1) {
            val add = Intent(this, TimerReceiver::class.java).setAction("timer_times_up_notify_add_one_minute")
            val addPi = PendingIntent.getBroadcast(this, 0, add,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            builder.addAction(Notification.Action.Builder(null, getString(R.string.timer_notif_add_one_minute), addPi).build())
        }
        return builder.build()
    }

    private fun startRinging() {
        stopRinging()
        val prefs = PrefsManager.getinstance(this).preferences
        // With ringing switched off in settings the alert stays silent, because the channel itself
        // has no sound.
        if (!prefs.getBoolean("timer_ring_switch", true)) {
            return
        }
        // A missing or empty saved URI means the system's default alarm sound.
        val saved = prefs.getString("timer_ring_uri", "")
        val uri: Uri = if (saved.isNullOrEmpty()) {
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
        } else {
            Uri.parse(saved)
        }
        try {
            // The player is stored in the field as soon as it exists. If setDataSource or prepare
            // throws, stopRinging in the catch block still finds and releases it.
            player = MediaPlayer().also { player = it }.apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                )
                setDataSource(this@NotificationService, uri)
                // Looping keeps it sounding until stopRinging runs, from onDestroy or from the
                // next start.
                isLooping = true
                // prepare is synchronous, so start can follow at once. A URI that cannot be read
                // throws here.
                prepare()
                start()
            }
        } catch (e: Exception) {
            Logger.error(TAG, "startRinging failed :: $uri $e")
            stopRinging()
        }
    }

    private fun stopRinging() {
        player?.run {
            try {
                // Whatever state makes stop fail, release still runs and the field is cleared.
                stop()
            } catch (e: IllegalStateException) {
                // never started
            }
            release()
        }
        player = null
    }
}
