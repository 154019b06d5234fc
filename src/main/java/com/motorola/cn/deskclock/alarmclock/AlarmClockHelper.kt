/*
 * Shared alarm operations that need no view. One deletes alarms on a background coroutine,
 * removing each alarm's ringtone and scheduled instances before the alarm rows themselves. The
 * other turns a "show_and_dismiss_alarm" intent into a broadcast to AlarmStateManager for the
 * given instance id.
 */
package com.motorola.cn.deskclock.alarmclock

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.receiver.AlarmStateManager
import com.motorola.cn.deskclock.alarmclock.uitls.AlarmRingtoneUtils
import com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils
import com.motorola.cn.deskclock.utils.ToastUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger
import repository.AlarmRepository

/**
 * Alarm Clock Helper - Utility class containing common operations
 */
object AlarmClockHelper {

    interface DeleteListener {
        fun onComplete()
    }

    /**
     * Delete alarms with given IDs
     */
    fun asyncDeleteAlarms(context: Context?, alarmId: List<Int>, listener: DeleteListener) {
        // With a null context nothing is deleted and only a failure toast is shown.
        context?.let {
            // GlobalScope keeps the deletion running even if the calling screen goes away.
            GlobalScope.launch {
                val repository = AlarmRepository(it)
                // Each alarm's ringtone and instances are removed first. The alarm rows are then
                // deleted in one batch, e.g. ids [3, 7] cause two per-alarm passes and then one
                // deleteAlarms call.
                alarmId.forEach { id ->
                    val alarm = repository.getAlarmById(id)
                    AlarmRingtoneUtils.deleteAlarmRingtone(alarm)
                    AlarmInstanceManager.deleteAllInstances(it, id, true)
                }
                repository.deleteAlarms(alarmId)
            }
            // Runs on the calling thread right after the coroutine is launched.
            listener.onComplete()
        } ?: ToastUtil.showToastResource(context, R.string.delete_failed, Toast.LENGTH_SHORT)
    }


    private const val TAG = "AlarmClockHelper"
    /**
     * Ignores null intents, intents without an action and every action other than
     * "show_and_dismiss_alarm".
     */
    fun updateAlarmState(context: FragmentActivity, intent: Intent?) {
        Logger.i(TAG, "updateAlarmState :: intent = $intent")
        if (intent == null) {
            Logger.w(TAG, "updateAlarmState :: intent is null")
            return
        }
        val action = intent.action
        if (action == null) {
            Logger.w(TAG, "updateAlarmState :: action is null")
            return
        }
        when (action) {
            "show_and_dismiss_alarm" -> {
                val instanceId = intent.getIntExtra("deskclock.instance.id", -1)
                // -1 is the default used when the instance id extra is absent.
                if (instanceId == -1) {
                    Logger.w(TAG, "updateAlarmState :: instanceId is -1")
                    return
                }
                val stateChangeIntent = AlarmUtils.createAlarmIntent(
                    context,
                    AlarmStateManager::class.java,
                    instanceId
                )
                // The original action is copied onto the new intent so AlarmStateManager receives
                // the same request.
                stateChangeIntent.action = action
                context.sendBroadcast(
                    stateChangeIntent
                )
            }
        }
    }
}
