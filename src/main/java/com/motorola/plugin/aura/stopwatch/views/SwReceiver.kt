/*
 * Takes the broadcasts of the stopwatch notification's buttons and relays only the four stopwatch
 * actions inside the process. onReceive filters by action, and notifiDoBtn sends a new Intent that
 * carries just the action, so any extras on the incoming intent are dropped.
 */
package com.motorola.plugin.aura.stopwatch.views

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.motorola.plugin.aura.BigTimerSwLogUtil

/**
 * Target of the stopwatch notification's buttons. Re-broadcasts the four stopwatch actions to
 * in-process LocalBroadcastManager listeners (StopWatchCmdImpl) under the same action string.
 */
class SwReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "SwReceiver"
    }

    fun notifiDoBtn(context: Context, action: String) {
        BigTimerSwLogUtil.d(TAG, "action :$action")
        LocalBroadcastManager.getInstance(context.applicationContext).sendBroadcast(Intent(action))
    }

    override fun onReceive(context: Context, intent: Intent) {
        BigTimerSwLogUtil.d(TAG, "onReceive :: intent = $intent")
        // Any other action, or a null one, matches no branch and is ignored, so intent.action!! is
        // reached only with one of the four strings.
        when (intent.action) {
            "com.motorola.clitimer.action.stopwatch.start",
            "com.motorola.clitimer.action.stopwatch.pause",
            "com.motorola.clitimer.action.stopwatch.lap",
            "com.motorola.clitimer.action.stopwatch.reset" -> notifiDoBtn(context, intent.action!!)
        }
    }
}
