/*
 * Relays timer button broadcasts from outside into local broadcasts within the app. onReceive
 * checks the action against five fixed actions. For a match, notifiDoBtn sends a new Intent with
 * that same action through LocalBroadcastManager, so only receivers registered locally in this
 * process see it. Any other action is logged and dropped.
 */
package com.motorola.plugin.aura.bigtimer.views

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.motorola.plugin.aura.BigTimerSwLogUtil

class BtReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "BtReceiver"

    }

    /**
     * Only the action is copied, and extras of the incoming intent are not forwarded. The
     * application context is used so that the singleton manager does not hold the receiver's
     * context.
     */
    fun notifiDoBtn(context: Context, action: String) {
        BigTimerSwLogUtil.d(TAG, "action :$action")
        val intent = Intent(action)
        LocalBroadcastManager.getInstance(context.applicationContext).sendBroadcast(intent)
    }


    override fun onReceive(context: Context, intent: Intent) {
        BigTimerSwLogUtil.d(TAG, "onReceive :: intent = $intent")
        // A null or unlisted action matches no branch, so nothing is sent.
        when (intent.action) {
            "com.motorola.clitimer.action.bigtimer.close" -> {
                notifiDoBtn (context, "com.motorola.clitimer.action.bigtimer.close")
            }
            "com.motorola.clitimer.action.bigtimer.pause" -> {
                notifiDoBtn (context, "com.motorola.clitimer.action.bigtimer.pause")
            }
            "com.motorola.clitimer.action.bigtimer.start" -> {
                notifiDoBtn (context, "com.motorola.clitimer.action.bigtimer.start")
            }
            "com.motorola.clitimer.action.bigtimer.addone" -> {
                notifiDoBtn (context, "com.motorola.clitimer.action.bigtimer.addone")
            }
            "com.motorola.clitimer.action.bigtimer.minone" -> {
                notifiDoBtn (context, "com.motorola.clitimer.action.bigtimer.minone")
            }
        }
    }
}
