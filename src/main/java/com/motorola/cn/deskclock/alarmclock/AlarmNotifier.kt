/*
 * Builds and posts alarm notifications on one high-importance channel, which getManager creates
 * the first time it is needed. A ringing instance's notification goes out under one id shared by
 * all ringing alarms. It is handed to the alarm service through startForeground when a service is
 * given, and posted directly otherwise. Its snooze and dismiss buttons broadcast state-change
 * intents built by AlarmInstanceManager. Upcoming, snoozed and missed notifications are posted
 * under the instance's row id, which is also the request code of their PendingIntents.
 * updateNotification rereads the stored instance, so its current state picks the text, or cancels
 * the notification.
 */
package com.motorola.cn.deskclock.alarmclock

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import app.alarm.db.AlarmInstance
import com.motorola.cn.deskclock.DeskClock
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.activity.AlarmActivity
import com.motorola.cn.deskclock.alarmclock.receiver.AlarmStateManager
import com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils
import logging.Logger
import prefs.AlarmClockPreferences

/**
 * Posts the alarm notifications: the ringing one (full screen or heads-up, the alarm service runs
 * in the foreground with it) and the upcoming, snoozed and missed ones that follow the instance
 * state. Each instance's notification id is its row id.
 */
object AlarmNotifier {
    private const val TAG = "AlarmNotifier"
    private const val CHANNEL_ID = "alarm_clock_channel"
    /**
     * Every ringing notification uses this id, so a new ringing alarm replaces the previous one.
     * cancelNotification cancels by row id and so does not remove it.
     */
    private const val FIRING_NOTIFICATION_ID = Int.MAX_VALUE - 7

    // Instance states, as in AlarmInstanceManager.
    private const val LOW_NOTIFICATION_STATE = 1
    private const val HIGH_NOTIFICATION_STATE = 3
    private const val SNOOZE_STATE = 4
    private const val MISSED_STATE = 6
    /**
     * States 0, 2 and 5 (scheduled, hidden and fired in AlarmStateTransitions) have no constant
     * here. updateNotification sends them, like the dismissed state, to its cancel branch.
     */
    private const val DISMISSED_STATE = 7

    /**
     * The channel lookup returns null only until the first call has created the channel. Every
     * post goes through here, so the channel exists before notify or startForeground runs.
     */
    private fun getManager(context: Context): NotificationManager {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    context.getString(R.string.alarm_notification_channel_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }
        return nm
    }

    /** The settings switch "show_notif" (on by default) governs the upcoming/snoozed notifications. */
    private fun isShowNotifEnabled(context: Context): Boolean {
        // A missing preferences instance or store falls back to true, so the notifications still
        // show.
        return AlarmClockPreferences.getInstance(context)?.prefs?.getBoolean("show_notif", true) ?: true
    }

    private fun getTimeText(context: Context, instance: AlarmInstance): String {
        return AlarmUtils.getAlarmTimeText(context, instance)
    }

    private fun getTitle(context: Context, instance: AlarmInstance): String {
        // ifEmpty replaces only "", so a label made of spaces is shown as it is.
        return instance.label.ifEmpty { context.getString(R.string.alarm_notification_default_label) }
    }

    /**
     * The row id as request code keeps one instance's broadcasts from replacing another's.
     * FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent already held by the
     * system.
     */
    private fun stateChangePendingIntent(
        context: Context, instance: AlarmInstance, tag: String, state: Int
    ): PendingIntent {
        val intent = AlarmInstanceManager.createStateChangeIntent(context, tag, instance, state)
        return PendingIntent.getBroadcast(
            context, instance.rowId, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun buildFiringNotification(
        context: Context, instance: AlarmInstance, fullScreen: Boolean
    ): Notification {
        // The same intent serves as both the tap action and the full-screen intent.
        val alarmIntent = AlarmUtils.createAlarmIntent(context, AlarmActivity::class.java, instance.rowId)
            .setAction("fullscreen_activity")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        val contentIntent = PendingIntent.getActivity(
            context, instance.rowId, alarmIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Ongoing and not auto-cancelled, so the ringing notification stays until the alarm is
        // snoozed or dismissed through its actions.
        val builder = Notification.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
            .setContentTitle(getTitle(context, instance))
            .setContentText(getTimeText(context, instance))
            .setCategory(Notification.CATEGORY_ALARM)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setOngoing(true)
            .setAutoCancel(false)
            .setContentIntent(contentIntent)
        // Without the full-screen intent the notification appears only as heads-up. With it, the
        // system may open AlarmActivity directly, for example on a locked screen.
        if (fullScreen) {
            builder.setFullScreenIntent(contentIntent, true)
        }
        // Snooze is offered only when needSnooze is 1 and AlarmInstanceManager reports snoozes
        // left for this row and its snoozeTimes. Dismiss is always added below.
        if (instance.needSnooze == 1 &&
            AlarmInstanceManager.hasSnoozeRemaining(context, instance.rowId, instance.snoozeTimes)
        ) {
            builder.addAction(
                Notification.Action.Builder(
                    null, context.getString(R.string.alarm_notification_snooze),
                    stateChangePendingIntent(context, instance, AlarmStateManager.ALARM_SNOOZE_TAG, SNOOZE_STATE)
                ).build()
            )
        }
        builder.addAction(
            Notification.Action.Builder(
                null, context.getString(R.string.alarm_notification_dismiss),
                stateChangePendingIntent(context, instance, AlarmStateManager.ALARM_DISMISS_TAG, DISMISSED_STATE)
            ).build()
        )
        return builder.build()
    }

    /**
     * With a service, startForeground both posts the notification and keeps the service in the
     * foreground. Without one, a plain notify posts it under the same shared id.
     */
    private fun postFiring(context: Context, instance: AlarmInstance, service: Service?, fullScreen: Boolean) {
        val nm = getManager(context)
        val notification = buildFiringNotification(context, instance, fullScreen)
        if (service != null) {
            // The overload that takes a foreground service type exists from API 29. Older releases
            // use the two-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                service.startForeground(
                    FIRING_NOTIFICATION_ID, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                )
            } else {
                service.startForeground(FIRING_NOTIFICATION_ID, notification)
            }
        } else {
            nm.notify(FIRING_NOTIFICATION_ID, notification)
        }
    }

    /** Called when the alarm service starts ringing an instance. */
    fun notifyAlarmStarted(context: Context, instance: AlarmInstance) {
        Logger.i(TAG, "notifyAlarmStarted :: instanceId = ${instance.rowId}")
        // Removes the instance's upcoming or snoozed notification so it does not show beside the
        // ringing one.
        cancelNotification(context, instance)
        // When called from a service, the ringing notification becomes that service's foreground
        // notification. Otherwise it is only posted.
        postFiring(context, instance, context as? Service, true)
    }

    fun showFullScreenAlarm(context: Context, instance: AlarmInstance, service: Service) {
        postFiring(context, instance, service, true)
    }

    /** Heads-up notification for a ringing alarm while another app is in front. */
    fun showAlarmNotification(context: Context, instance: AlarmInstance, service: Service) {
        postFiring(context, instance, service, false)
    }

    /** Shows the notification that belongs to the instance's state, or removes it. */
    fun updateNotification(context: Context, instance: AlarmInstance) {
        // Reading the stored row makes the state of the latest write decide the result. The passed
        // instance is used when no row is found.
        val stored = repository.AlarmRepository(context).getInstanceById(instance.rowId) ?: instance
        // For example, state 4 gives the snoozed text, while state 0 cancels the notification and
        // returns.
        val textRes = when (stored.alarmState) {
            LOW_NOTIFICATION_STATE, HIGH_NOTIFICATION_STATE -> R.string.alarm_notification_upcoming
            SNOOZE_STATE -> R.string.alarm_notification_snoozed
            MISSED_STATE -> R.string.alarm_notification_missed
            else -> {
                cancelNotification(context, stored)
                return
            }
        }
        // Missed notifications show even when the switch is off. Upcoming and snoozed ones are
        // cancelled instead.
        if (!isShowNotifEnabled(context) && stored.alarmState != MISSED_STATE) {
            cancelNotification(context, stored)
            return
        }
        val openIntent = Intent(context, DeskClock::class.java)
            .putExtra("deskclock.select.tab", 0)
            .putExtra("deskclock.scroll.to.alarm", stored.alarmId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The title is the state text formatted with the alarm time and the body is the label, the
        // reverse of the ringing notification.
        val builder = Notification.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
            .setContentTitle(context.getString(textRes, getTimeText(context, stored)))
            .setContentText(getTitle(context, stored))
            .setCategory(Notification.CATEGORY_ALARM)
            .setContentIntent(
                PendingIntent.getActivity(
                    context, stored.rowId, openIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        // This intent differs from the content intent by its action, so both PendingIntents can
        // share the row id without replacing each other.
        if (stored.alarmState != MISSED_STATE) {
            // Dismiss goes through the alarm tab, which hands "show_and_dismiss_alarm" on to
            // AlarmStateManager.
            val dismissIntent = Intent(context, DeskClock::class.java)
                .setAction(AlarmStateManager.SHOW_AND_DISMISS_ALARM_ACTION)
                .putExtra("deskclock.instance.id", stored.rowId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            builder.setOngoing(true).addAction(
                Notification.Action.Builder(
                    null, context.getString(R.string.alarm_notification_dismiss),
                    PendingIntent.getActivity(
                        context, stored.rowId, dismissIntent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                ).build()
            )
        } else {
            // A missed notification is not ongoing and goes away once tapped.
            builder.setAutoCancel(true)
        }
        // Posting under the row id replaces the instance's earlier upcoming or snoozed
        // notification.
        getManager(context).notify(stored.rowId, builder.build())
    }

    fun cancelNotification(context: Context, instance: AlarmInstance) {
        // Only the row-id notification is removed. The ringing one under FIRING_NOTIFICATION_ID
        // stays.
        getManager(context).cancel(instance.rowId)
    }
}
