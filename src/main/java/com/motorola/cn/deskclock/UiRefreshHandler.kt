package com.motorola.cn.deskclock

import android.os.Handler
import android.os.Message

/**
 * Handler() with no looper binds to the calling thread's looper, so the first access to instance
 * decides which thread handles messages.
 */
class UiRefreshHandler private constructor() : Handler() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // msg.obj must be a non-null String; any other payload throws here.
        val action = msg.obj as String
        if ("com.motorola.cn.deskclock.refreshTimerFragmentUI" == action) {

        }
    }

    companion object {
        private var sInstance: UiRefreshHandler? = null
        val instance: UiRefreshHandler?
            get() {
                // The outer check skips the lock once the instance exists. The inner check stops
                // two threads that both saw null from each creating a handler.
                if (sInstance == null) {
                    synchronized(UiRefreshHandler::class.java) {
                        if (sInstance == null) {
                            sInstance = UiRefreshHandler()
                        }
                    }
                }
                return sInstance
            }
    }
}
