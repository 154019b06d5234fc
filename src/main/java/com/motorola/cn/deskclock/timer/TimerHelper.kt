/*
 * Handles timer events raised by notification buttons, alarms and locale changes, working on the
 * shared object returned by Timer.getTimer() together with the app's shared preferences. Most
 * handlers follow the same order: reload the timer from preferences, change it (reset, add or
 * subtract a minute, pause, resume or mark times up), save it back, then redraw or cancel the
 * matching notification through NotificationHelper. Redrawing last means the notification is built
 * from the state that was just saved. Apart from the log tag, the only state involved is the timer
 * object and the preferences.
 */
package com.motorola.cn.deskclock.timer

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Message
import prefs.PrefsManager
import com.motorola.cn.deskclock.TimeUtils
import com.motorola.cn.deskclock.TimerLog
import com.motorola.cn.deskclock.UiRefreshHandler
import com.motorola.cn.deskclock.alarmclock.uitls.DeviceUtils2
import logging.DebugLog
import logging.EventLogger
import logging.Logger
import kotlin.math.max

abstract class TimerHelper {
    companion object {
        private const val TAG = "TimerHelper"
        /**
         * Returns the same preferences store that the other handlers fetch inline through
         * PrefsManager, so both forms read and write the same timer keys.
         */
        private fun getPrefs(context: Context): SharedPreferences {
            return PrefsManager.getinstance(context).sharedPreferences
        }

        /**
         * The ringing dialog is dismissed before the timer is reset, and the missed notification
         * is updated only after the reset state has been saved.
         */
        fun onAutoStopRinging(context: Context) {
            Logger.info(TAG, "onAutoStopRinging :: ")
            TimerLog.log("Stop ringing after a while")
            DialogHelper.dismiss(context)
            var preferences = getPrefs(context)
            val t = Timer.getTimer()
            // Loading comes first so that reset acts on the persisted state rather than on
            // whatever the in-memory object last held.
            t.loadFromPreferences(preferences).reset(context).saveToPrefs(preferences)
            NotificationHelper.updateMissedNotification(context)
        }

        fun onInUseNotifyAddOneMinute(context: Context) {
            Logger.info(TAG, "onInUseNotifyAddOneMinute :: ")
            TimerLog.log("in use notify add one minutes")
            var preferences = PrefsManager.getinstance(context).sharedPreferences
            val t = Timer.getTimer()
            // The timer is reloaded before addOneMinute so that the added minute applies to the
            // persisted countdown.
            t.loadFromPreferences(preferences)
            t.addOneMinute(context)
            NotificationHelper.showInUseNotification(context)
        }

        fun onInUseNotifyCancel(context: Context) {
            Logger.info(TAG, "onInUseNotifyCancel :: ")
            TimerLog.log("in use notify cancel")
            var preferences = PrefsManager.getinstance(context).sharedPreferences
            val t = Timer.getTimer()
            t.loadFromPreferences(preferences)
            t.reset(context).saveToPreferences(context)
            NotificationHelper.cancelInUseNotification(context)
        }

        fun onInUseNotifyMinusOneMinute(context: Context) {
            Logger.info(TAG, "onInUseNotifyMinusOneMinute :: ")
            TimerLog.log("in use notify minus one minutes")
            var preferences = PrefsManager.getinstance(context).sharedPreferences
            val t = Timer.getTimer()
            t.loadFromPreferences(preferences)
            t.subtractMinute(context)
            NotificationHelper.showInUseNotification(context)
        }

        /**
         * Makes no change to the timer. It only reloads the saved state and redraws the in-use
         * notification from it.
         */
        fun onInUseNotifyOneMinuteLeft(context: Context) {
            Logger.info(TAG, "onInUseNotifyOneMinuteLeft :: ")
            TimerLog.log("in use notify one minute left")
            var preferences = PrefsManager.getinstance(context).sharedPreferences
            val t = Timer.getTimer()
            t.loadFromPreferences(preferences)
            NotificationHelper.showInUseNotification(context)
        }

        fun onInUseNotifyPause(context: Context) {
            Logger.info(TAG, "onInUseNotifyPause :: ")
            TimerLog.log("in use notify pause")
            var preferences = PrefsManager.getinstance(context).sharedPreferences
            val timer = Timer.getTimer()
            timer.loadFromPreferences(preferences)

            // The base time plus the span gives the end instant. For example, a base of 10,000 and
            // a span of 60,000 with now at 50,000 leaves 20,000 ms. If now is 80,000 the result
            // would be negative and is clamped to 0.
            val timeLeft = max(timer.getBaseTime() + timer.getTimeSpan() - TimeUtils.now(), 0L)

            timer.setTimeLeft(timeLeft)
            // STOPPED together with the stored time left is the saved pause state that resume
            // works from. The times-up alarm is cancelled after saving so that a paused timer does
            // not fire.
            timer.setState(Timer.State.STOPPED)
            timer.saveToPreferences(context)
            timer.cancelTimesUpAlarm(context)
            NotificationHelper.showInUseNotification(context)
        }

        fun onInUseNotifyResume(context: Context) {
            Logger.info(TAG, "onInUseNotifyResume :: ")
            TimerLog.log("in use notify resume")
            var preferences = PrefsManager.getinstance(context).sharedPreferences
            val timer = Timer.getTimer()
            timer.loadFromPreferences(preferences)
            timer.resume(context)
            timer.saveToPreferences(context)
            NotificationHelper.showInUseNotification(context)
        }

        /**
         * Resets and saves the timer, stops NotificationService with the extra openService set to
         * false, then refreshes the missed notification.
         */
        fun onMissedNotifyShowed(context: Context) {
            Logger.info(TAG, "onMissedNotifyShowed :: ")

            TimerLog.log("onMissedNotifyShowed :: ")
            var preferences = PrefsManager.getinstance(context).sharedPreferences
            val t = Timer.getTimer()
            t.loadFromPreferences(preferences)
            t.reset(context).saveToPreferences(context)

            val intent = Intent(context, NotificationService::class.java)
            intent.putExtra("openService", false)
            context.stopService(intent)

            NotificationHelper.updateMissedNotification(context)
        }

        fun onTimesUp(context: Context) {
            Logger.info(TAG, "onTimesUp :: ")
            var preferences = getPrefs(context)
            // The in-use notification is cancelled in both branches, because after this point the
            // countdown is no longer running in either case.
            NotificationHelper.cancelInUseNotification(context)

            // When DeviceUtils2.isUserForeground returns false, the timer is reset and saved
            // without a times-up notification, so nothing rings.
            if (DeviceUtils2.isUserForeground(context)) {
                val t = Timer.getTimer()
                t.loadFromPreferences(preferences).onTimesUp(context).saveToPrefs(preferences)
                NotificationHelper.showTimesUpNotification(context)
            } else {
                DebugLog.d(TAG, false, "timer reset because user background")
                val t = Timer.getTimer()
                t.loadFromPreferences(preferences).reset(context).saveToPrefs(preferences)
            }
        }

        /**
         * Unlike the other handlers, this one does not reload from preferences and acts on the
         * in-memory timer as it is.
         */
        fun onTimesUpNotifyAddOneMinute(context: Context) {
            Logger.info(TAG, "onTimesUpNotifyAddOneMinute :: ")
            TimerLog.log("times up notify add one minute")
            val timer = Timer.getTimer()
            timer.addOneMinute(context)

            // The hard reset flag is set before reset is called. Length and span are then set to
            // 60 * 1000 = 60,000 ms after reset, so the saved timer holds a one-minute length
            // whatever reset left in those fields.
            timer.setHardReset(true)
            timer.reset(context)
            timer.timerLength = 60 * 1000L
            timer.setTimeSpan(60 * 1000L)
            timer.saveToPreferences(context)

            NotificationHelper.showInUseNotification(context)
            NotificationHelper.cancelTimesUpNotification(context)
        }

        fun onTimesUpReset(context: Context) {
            Logger.info(TAG, "onTimesUpReset :: ")

            var preferences = getPrefs(context)
            val t = Timer.getTimer()
            t.loadFromPreferences(preferences).reset(context).saveToPrefs(preferences)

            // 刷新Timer列表中Timer项的状态
            var message = Message()
            // The message carries only this string in obj. If no UiRefreshHandler instance exists,
            // no message is sent.
            message.obj = "com.motorola.cn.deskclock.refreshTimerFragmentUI"
            val handler = UiRefreshHandler.instance
            if (handler != null) {
                handler.sendMessage(message)
            }

            // Notifications are cleared after the reset has been saved, and the close event is
            // reported last.
            NotificationHelper.clearNotifications(context, t)
            EventLogger.report("NOTIFICATION", "close")
        }

        @JvmStatic
        fun onUpdatingInUseNotification(context: Context) {
            Logger.info(TAG, "onUpdatingInUseNotification :: ")
            var preferences = getPrefs(context)
            // When "notif_app_open" is true the in-use notification is left as it is. A missing
            // key defaults to false, so the notification is drawn.
            val notifApp = preferences.getBoolean("notif_app_open", false)

            if (!notifApp) {
                val timer = Timer.getTimer()
                timer.loadFromPreferences(preferences)
                NotificationHelper.showInUseNotification(context)
            }
        }

        /** A countdown started from outside the app's screens: its in-use notification shows. */
        @JvmStatic
        fun onTimerStarted(context: Context) {
            Logger.info(TAG, "onTimerStarted :: ")
            onUpdatingInUseNotification(context)
        }

        /**
         * The context parameter is nullable, but the !! on the startCountdown line throws
         * NullPointerException for null, so callers must pass a real context.
         */
        @JvmStatic
        fun updateNextTimesUp(context: Context?) {
            Logger.info(TAG, "updateNextTimesup :: ")
            val preferences = PrefsManager.getinstance(context).sharedPreferences
            val timer = Timer.getTimer()
            timer.loadFromPreferences(preferences)
            timer.startCountdown(context!!)
        }

        fun updateNotificationLocale(context: Context) {
            Logger.info(TAG, "updateNotificationLocale :: ")
            // The state is read from the in-memory timer without reloading preferences. The branch
            // handlers do the reload, and any other state falls to the empty else.
            val t = Timer.getTimer()
            // Redraws notifications for the current state. STOPPED redraws the in-use notification
            // and TIMESUP goes through onTimesUp, which can reset the timer.
            when(t.getState()) {
                Timer.State.READY,
                Timer.State.RUNNING -> {
                    onUpdatingInUseNotification(context)
                }

                Timer.State.STOPPED -> {
                    onUpdatingInUseNotification(context)
                }
                Timer.State.TIMESUP -> {
                    onTimesUp(context)
                }
                else -> {}
            }
        }
    }
}
