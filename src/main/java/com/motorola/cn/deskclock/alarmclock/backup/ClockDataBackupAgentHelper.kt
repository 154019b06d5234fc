package com.motorola.cn.deskclock.alarmclock.backup

import android.app.backup.BackupAgentHelper
import android.app.backup.SharedPreferencesBackupHelper
import android.content.Intent
import logging.Logger

/**
 * Backs up the alarm preference stores. After a restore it asks AlarmInitReceiver (action
 * CLOCK_DATA_RECOVERY) to rebuild the alarms from the restored data; the receiver calls
 * [restore] once that rebuild is done.
 */
class ClockDataBackupAgentHelper : BackupAgentHelper() {

    override fun onCreate() {
        addHelper(
            PREFS_KEY,
            SharedPreferencesBackupHelper(
                this, "alarmClock", "skip_alarm_preference", "snooze_times", "timer_mode_preference"
            )
        )
    }

    override fun onRestoreFinished() {
        super.onRestoreFinished()
        restorePending = true
        sendBroadcast(Intent(ACTION_CLOCK_DATA_RECOVERY).setPackage(packageName))
    }

    companion object {
        private const val TAG = "ClockDataBackupAgentHelper"
        private const val PREFS_KEY = "alarm_prefs"
        const val ACTION_CLOCK_DATA_RECOVERY = "com.motorola.cn.deskclock.action.CLOCK_DATA_RECOVERY"

        /** True from the end of a restore until the alarms have been rebuilt from it. */
        @Volatile
        var restorePending = false
            private set

        @JvmStatic
        fun restore() {
            Logger.i(TAG, "restore :: alarms rebuilt from restored data")
            restorePending = false
        }
    }
}
