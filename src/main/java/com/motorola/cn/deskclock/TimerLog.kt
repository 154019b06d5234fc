package com.motorola.cn.deskclock

import logging.Logger

/**
 * Log lines of the timer, under one tag.
 */
object TimerLog {
    private const val TAG = "Timer"

    @JvmStatic
    fun log(msg: String) {
        Logger.log(TAG, msg)
    }

    /**
     * Logs the class and method that called this one.
     */
    @JvmStatic
    fun logCaller() {
        val caller = Throwable().stackTrace.getOrNull(1)
        Logger.log(TAG, if (caller != null) "${caller.className}.${caller.methodName}" else "unknown caller")
    }

    @JvmStatic
    fun logAction(action: String?) {
        Logger.log(TAG, "action: $action")
    }
}
