package com.motorola.cn.deskclock.timer

import android.content.Context
import com.motorola.cn.deskclock.TimerLog

/**
 * Hears when a widget timer finished or stopped.
 */
object TimerServiceHelper {
    fun onTimerFinished(context: Context) {
        TimerLog.log("widget timer finished")
    }

    fun onTimerStopped(context: Context) {
        TimerLog.log("widget timer stopped")
    }
}
