/*
 * Runs posted Runnables one after another on a single background thread named AsyncHandler, which
 * starts when this object is first used; tasks can be delayed or removed before they run.
 */
package com.motorola.cn.deskclock

import android.os.Handler
import android.os.HandlerThread

object AsyncHandlerHelper {

    private val handlerThread = HandlerThread("AsyncHandler").apply {
        start()
    }
    private val handler = Handler(handlerThread.looper)

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        handler.postDelayed(runnable, delayMillis)
    }

    fun removeCallbacks(r: Runnable) {
        handler.removeCallbacks(r)
    }
}
