package com.motorola.cn.deskclock.alarmclock.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.motorola.cn.deskclock.alarmclock.AlarmInstanceManager
import com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils
import logging.Logger
import repository.AlarmRepository

/**
 * Receives every broadcast PendingIntent of the alarm engine: "change_state" moves an instance to
 * the state in its extra (or re-registers it when there is none), "indicator" is the operation of
 * the next alarm clock, and "show_and_dismiss_alarm" dismisses an upcoming instance.
 */
class AlarmStateManager : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: return
        Logger.i(TAG, "onReceive :: action = $action, data = ${intent.data}")
        when (action) {
            CHANGE_STATE_ACTION -> handleChangeState(context, intent)
            INDICATOR_ACTION -> AlarmInstanceManager.updateNextAlarm(context)
            SHOW_AND_DISMISS_ALARM_ACTION -> {
                val instance = getInstance(context, intent) ?: return
                AlarmInstanceManager.setDismissState(context, instance)
            }
        }
    }

    private fun handleChangeState(context: Context, intent: Intent) {
        val instance = getInstance(context, intent) ?: return
        val globalId = AlarmInstanceManager.getGlobalAlarmId(context)
        val intentId = intent.getIntExtra(KEY_GLOBAL_ALARM_ID, -1)
        val alarmState = intent.getIntExtra(KEY_ALARM_STATE, -1)
        // Intents scheduled before the last reset (boot, time change) are stale; snooze and
        // dismiss requests from the notification are still honoured.
        if (intentId != globalId && !intent.hasCategory(ALARM_SNOOZE_TAG) &&
            !intent.hasCategory(ALARM_DISMISS_TAG)
        ) {
            Logger.i(TAG, "Ignoring old intent: intentId = $intentId, globalId = $globalId")
            return
        }
        if (alarmState >= 0) {
            AlarmInstanceManager.setAlarmState(context, instance, alarmState)
        } else {
            AlarmInstanceManager.registerInstance(context, instance, true)
        }
    }

    private fun getInstance(context: Context, intent: Intent): app.alarm.db.AlarmInstance? {
        val uri = intent.data ?: return null
        val instanceId = AlarmUtils.getInstanceId(uri).toInt()
        val instance = AlarmRepository(context).getInstanceById(instanceId)
        if (instance == null) {
            Logger.w(TAG, "No instance for $uri")
        }
        return instance
    }

    companion object {
        private const val TAG = "AlarmStateManager"
        const val CHANGE_STATE_ACTION = "change_state"
        const val INDICATOR_ACTION = "indicator"
        const val SHOW_AND_DISMISS_ALARM_ACTION = "show_and_dismiss_alarm"
        const val ALARM_SNOOZE_TAG = "ALARM_SNOOZE"
        const val ALARM_DISMISS_TAG = "ALARM_DISMISS"
        private const val KEY_GLOBAL_ALARM_ID = "intent.extra.alarm.global.id"
        private const val KEY_ALARM_STATE = "intent.extra.alarm.state"
    }
}
