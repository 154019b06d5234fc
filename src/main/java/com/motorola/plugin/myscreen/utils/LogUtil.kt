/*
 * Prefixes each message with a sub-tag and writes it to Logcat under one tag that subclasses can
 * override; most levels are gated by SMART_SERVICE_DEBUG.
 */
package com.motorola.plugin.myscreen.utils

import android.os.Build
import android.util.Log

/**
 * True on any non-user build; on user builds, true only when the build tags contain "intcfg".
 */
val SMART_SERVICE_DEBUG = if (Build.TYPE == "user") {
    Build.TAGS.contains("intcfg")
} else {
    true
}

open class LogUtil {
    open var tag: String = "LogUtil2"

    /**
     * Both e overloads and the two-argument w log whatever the debug flag says.
     */
    fun e(subTag: String, logMsg: String) {
        Log.e(tag, getLog(subTag, logMsg))
    }

    fun w(subTag: String, msg: String) {
        Log.w(tag, getLog(subTag, msg))
    }

    fun e(subTag: String, logMsg: String, tr: Throwable?) {
        Log.e(tag, getLog(subTag, logMsg), tr)
    }

    fun w(subTag: String, msg: String, tr: Throwable?) {
        if (SMART_SERVICE_DEBUG) {
            Log.w(tag, getLog(subTag, msg), tr)
        }
    }

    fun d(subTag: String, logMsg: String) {
        if (SMART_SERVICE_DEBUG) {
            Log.d(tag, getLog(subTag, logMsg))
        }
    }

    fun ed(subTag: String, logMsg: String, tr: Throwable?) {
        if (SMART_SERVICE_DEBUG) {
            Log.e(tag, getLog(subTag, logMsg), tr)
        } else {
            // Without debug the stack trace is dropped and only its message is appended, giving
            // "errorMsg: null" when tr is null.
            Log.e(tag, getLog(subTag, "$logMsg, errorMsg: ${tr?.message}"))
        }
    }

    protected fun getLog(subTag: String, msg: String): String {
        return "$subTag - $msg"
    }

    fun i(subTag: String, logMsg: String) {
        if (SMART_SERVICE_DEBUG) {
            Log.i(tag, getLog(subTag, logMsg))
        }
    }

    fun v(subTag: String, logMsg: String) {
        if (SMART_SERVICE_DEBUG) {
            Log.v(tag, getLog(subTag, logMsg))
        }
    }

}
