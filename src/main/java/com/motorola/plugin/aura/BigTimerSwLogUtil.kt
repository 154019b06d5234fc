/*
 * Logger for big timer and stopwatch code whose tag can be replaced at runtime.
 */
package com.motorola.plugin.aura

import com.motorola.plugin.myscreen.utils.LogUtil

object BigTimerSwLogUtil : LogUtil() {

    private var mTag = "BigTimer_StopWatch"

    override var tag: String
        get() = mTag
        set(value) {
            mTag = value
        }
}
