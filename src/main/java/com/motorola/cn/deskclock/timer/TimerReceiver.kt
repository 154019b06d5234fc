/*
 * Routes timer broadcasts by action string to TimerHelper, NotificationHelper or the Timer
 * singleton. Most actions delegate in one call. Hiding the in-use notification marks the timer and
 * persists it. The times-up reset uses a "widgetId" extra to tell the app's own timer from a
 * widget's. Actions not listed here, and TIMER_NOTIFY_DO_NOTHING, leave everything unchanged.
 */
package com.motorola.cn.deskclock.timer

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.motorola.cn.widget.timer.TimerProvider
import logging.DebugLog
import logging.Logger

class TimerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        DebugLog.log(TAG, false, "onReceive :: intent = $intent")
        when (intent.action) {
            TIMES_UP -> {
                TimerHelper.onTimesUp(context)
            }
            NOTIF_AUTO_STOP_RINGING -> {
                TimerHelper.onAutoStopRinging(context)
            }
            NOTIF_IN_USE_SHOW -> {
                TimerHelper.onUpdatingInUseNotification(context)
            }
            TIMER_NOTIFY_CANCEL -> {
                TimerHelper.onInUseNotifyCancel(context)
            }
            TIMER_NOTIFY_PAUSE -> {
                TimerHelper.onInUseNotifyPause(context)
            }
            TIMER_NOTIFY_RESUME -> {
                TimerHelper.onInUseNotifyResume(context)
            }
            TIMER_NOTIFY_HIDE_IN_USE -> {
                Logger.info(
                    TAG,
                    "counting timer notification is been deleted"
                )
                // The flag is set before saving, so the stored timer state includes it.
                Timer.getTimer().setNotificationHidden(true)
                Timer.getTimer().saveToPreferences(context)
            }
            TIMER_NOTIFY_ONE_MINUTE_LEFT -> {
                TimerHelper.onInUseNotifyOneMinuteLeft(context)
            }
            TIMER_NOTIFY_DO_NOTHING -> {
                // Do nothing
            }
            TIMER_NOTIFY_MINUS_ONE_MINUTE -> {
                TimerHelper.onInUseNotifyMinusOneMinute(context)
            }
            TIMER_NOTIFY_ADD_ONE_MINUTE -> {
                TimerHelper.onInUseNotifyAddOneMinute(context)
            }
            TIMER_TIMES_UP_NOTIFY_ADD_ONE_MINUTE -> {
                TimerHelper.onTimesUpNotifyAddOneMinute(context)
            }
            TIMER_MISSED -> {
                TimerHelper.onMissedNotifyShowed(context)
            }
            NOTIF_TIMES_UP_RESET -> {
                // Runs for both the app timer and a widget timer, before the branch.
                NotificationHelper.onTimesUpReset(context)
                val widgetId = intent.getIntExtra("widgetId", -1)
                // With no "widgetId" extra, the -1 default selects the app's own timer reset.
                if (widgetId == -1) {
                    TimerHelper.onTimesUpReset(context)
                } else {
                    // Widget path: ask the TimerProvider to refresh that widget id, stop
                    // NotificationService, then cancel the notification whose id equals the widget
                    // id.
                    val i = Intent()
                    i.setClass(context, TimerProvider::class.java)
                    i.action = "com.motorola.cn.widget.timer.REFRESH_ACTION"
                    DebugLog.log(TAG, false, "onReceive :: widgetId = $widgetId")
                    i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                    context.sendBroadcast(i)
                    val serviceIntent = Intent(
                        context,
                        NotificationService::class.java
                    )
                    serviceIntent.putExtra("openService", false)
                    // stopService matches the service by its component, so the "openService" extra
                    // plays no part in which service stops.
                    context.stopService(serviceIntent)
                    NotificationHelper.getNotificationManager(context).cancel(widgetId)
                }

            }
            Intent.ACTION_LOCALE_CHANGED -> {
                // Rebuilds the notification text so it follows the new locale.
                TimerHelper.updateNotificationLocale(context)
            }
        }
    }

    companion object {
        private const val TAG = "TimerReceiver"
        /**
         * These values must match the actions exactly as the intents sent here carry them;
         * TIMER_NOTIFY_ADD_ONE_MINUTE's value, for example, contains "in_use".
         */
        private const val TIMES_UP = "times_up"
        private const val NOTIF_AUTO_STOP_RINGING = "notif_auto_stop_ringing"
        private const val NOTIF_IN_USE_SHOW = "notif_in_use_show"
        private const val TIMER_NOTIFY_CANCEL = "timer_notify_cancel"
        private const val TIMER_NOTIFY_PAUSE = "timer_notify_pause"
        private const val TIMER_NOTIFY_RESUME = "timer_notify_resume"
        private const val TIMER_NOTIFY_HIDE_IN_USE = "timer_notify_hide_in_use"
        private const val TIMER_NOTIFY_ONE_MINUTE_LEFT = "timer_notify_one_minute_left"
        private const val TIMER_NOTIFY_DO_NOTHING = "timer_notify_do_nothing"
        private const val TIMER_NOTIFY_MINUS_ONE_MINUTE = "timer_notify_minus_one_minute"
        private const val TIMER_NOTIFY_ADD_ONE_MINUTE = "timer_in_use_notify_add_one_minute"
        private const val TIMER_TIMES_UP_NOTIFY_ADD_ONE_MINUTE = "timer_times_up_notify_add_one_minute"
        private const val TIMER_MISSED = "timer_missed"
        private const val NOTIF_TIMES_UP_RESET = "notif_times_up_reset"
    }
}
