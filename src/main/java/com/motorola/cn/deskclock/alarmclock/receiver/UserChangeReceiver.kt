package com.motorola.cn.deskclock.alarmclock.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.motorola.cn.deskclock.utils.DeviceUtils
import logging.Logger
import prefs.AlarmClockPreferences

/**
 * Registered by DeskClockApplication. Records in the "backgroundUser" preference which user was
 * switched to the background (the extra of USER_BACKGROUND), and clears it (-1) when this user
 * comes back to the foreground.
 */
class UserChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val prefs = AlarmClockPreferences.getInstance(context) ?: return
        when (intent.action) {
            Intent.ACTION_USER_BACKGROUND -> {
                val userId = intent.getIntExtra(EXTRA_USER_HANDLE, DeviceUtils.getCurrentUserId())
                Logger.log(TAG, "user to background: $userId")
                prefs.setBackgroundUser(userId)
            }
            Intent.ACTION_USER_FOREGROUND -> {
                Logger.log(TAG, "user to foreground")
                prefs.setBackgroundUser(-1)
            }
        }
    }

    companion object {
        private const val TAG = "UserChangeReceiver"
        private const val EXTRA_USER_HANDLE = "android.intent.extra.user_handle"
    }
}
