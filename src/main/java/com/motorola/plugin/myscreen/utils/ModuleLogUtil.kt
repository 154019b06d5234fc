/*
 * Shared LogUtil instance that writes every message under "MyScreenClock".
 */
package com.motorola.plugin.myscreen.utils

object ModuleLogUtil: LogUtil() {

    override var tag = "MyScreenClock"

}
