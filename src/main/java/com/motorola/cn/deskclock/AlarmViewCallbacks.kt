package com.motorola.cn.deskclock

/**
 * Which displays a full-screen alert (such as the timer's times-up screen) is showing on: the
 * main display or the CLI (cover) display.
 */
object AlarmViewCallbacks {
    @Volatile
    var isShowingOnMain = false
        private set

    @Volatile
    var isShowingOnCli = false
        private set

    @JvmStatic
    fun onShow(isCli: Boolean) {
        if (isCli) isShowingOnCli = true else isShowingOnMain = true
    }

    @JvmStatic
    fun onHide(isCli: Boolean) {
        if (isCli) isShowingOnCli = false else isShowingOnMain = false
    }
}
