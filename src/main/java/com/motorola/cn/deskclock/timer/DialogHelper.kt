package com.motorola.cn.deskclock.timer

import android.content.Context

/**
 * Closes the times-up alert of the app timer: its ringing and notification stop here, and
 * TimesUpFullScreenActivity finishes itself when it hears that the timer was reset.
 */
object DialogHelper {
    @JvmStatic
    fun dismiss(context: Context) {
        NotificationHelper.dismissTimesUpNotification(context)
    }
}
