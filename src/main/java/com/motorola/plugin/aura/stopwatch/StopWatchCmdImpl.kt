/*
 * Serves as the remote-side command handler for the stopwatch card. onRemoteRequest maps the
 * command codes 70 to 73 onto notification updates, reading the lap index and times from the
 * request bundle. Start, stop and lap redraw the stopwatch notification through
 * StopwatchNotificationUtil, and reset cancels it. Traffic also flows the other way: a local
 * broadcast receiver catches the notification's button actions and reports each one as a tracking
 * URI through notifyDataChanged. The receiver is added in onCreate and removed in onDestroy, and
 * isRegistered keeps both calls idempotent.
 */
package com.motorola.plugin.aura.stopwatch

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.motorola.cn.deskclock.timer.CliTrackingUris
import com.motorola.plugin.ICardCommand
import com.motorola.plugin.aura.BigTimerSwLogUtil
import com.motorola.plugin.aura.notif.StopwatchNotificationUtil
import com.motorola.plugin.sdk.channel.RemoteChannelRequestInfo
import com.motorola.plugin.sdk.channel.RemoteService

class StopWatchCmdImpl(
    private val myScreenExtService: RemoteService,
) : ICardCommand {

    /**
     * Taken from the service's base context in init. The receiver calls use its application
     * context instead.
     */
    private val context: Context
    /**
     * Guards registration and unregistration, so the receiver is added at most once and is never
     * removed when it was not added.
     */
    private var isRegistered = false

    companion object {

        private const val TAG = "StopWatchCmdImpl"

        /**
         * StopWatchInfoProvider writes these codes into its outgoing bundles, and onRemoteRequest
         * switches on the same values.
         */
        const val CMD_CLI_STOPWATCH_START = 70
        const val CMD_CLI_STOPWATCH_STOP = 71
        const val CMD_CLI_STOPWATCH_DOLAP = 72
        const val CMD_CLI_STOPWATCH_RESET = 73

        /**
         * StopWatchInfoProvider writes these keys and onRemoteRequest reads them back, so both
         * sides must keep the same strings.
         */
        const val EXT_CMD_DOLAP_INDEX = "ext_cmd_dolap_index"
        const val EXT_CMD_DOLAP_LAPTIME = "ext_cmd_dolap_laptime"
        const val EXT_CMD_DOLAP_CURTIME = "ext_cmd_dolap_curtime"
        const val EXT_CMD_DOLAP_TOTALTIME = "ext_cmd_dolap_totaltime"
    }

    init {
        context = myScreenExtService.baseContext
    }

    // Forwards notification button actions to the card as data-change URIs.
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent carries no action, so it is dropped. Actions other than the four below
            // match no branch and have no effect.
            if (intent == null) {
                return
            }
            when (intent.action) {
                "com.motorola.clitimer.action.stopwatch.start" -> {
                    val uri = CliTrackingUris.INSTANCE.getStopwatchStartUri()
                    notificationToCardBtnClick(uri)
                }

                "com.motorola.clitimer.action.stopwatch.pause" -> {
                    val uri = CliTrackingUris.INSTANCE.getStopwatchPauseUri()
                    notificationToCardBtnClick(uri)
                }

                "com.motorola.clitimer.action.stopwatch.lap" -> {
                    val uri = CliTrackingUris.INSTANCE.getStopwatchLapUri()
                    notificationToCardBtnClick(uri)
                }

                "com.motorola.clitimer.action.stopwatch.reset" -> {
                    // The reset button is reported with the stopwatch close URI.
                    val uri = CliTrackingUris.INSTANCE.getStopwatchCloseUri()
                    notificationToCardBtnClick(uri)
                }
            }
        }
    }

    private fun notificationToCardBtnClick(uri: Uri) {
        BigTimerSwLogUtil.d(TAG, "click :" + uri)
        // Each recognised button press becomes exactly one data-change notification on the remote
        // service.
        myScreenExtService.notifyDataChanged(uri)
    }

    private fun registerBroadcastReceiver() {
        if (!isRegistered) {
            // The four actions added here must match the branches in mReceiver, or a button's
            // broadcast would never reach the receiver.
            isRegistered = true
            val filter = IntentFilter()
            filter.addAction("com.motorola.clitimer.action.stopwatch.start")
            filter.addAction("com.motorola.clitimer.action.stopwatch.pause")
            filter.addAction("com.motorola.clitimer.action.stopwatch.lap")
            filter.addAction("com.motorola.clitimer.action.stopwatch.reset")
            // LocalBroadcastManager only delivers broadcasts sent through the same local manager
            // in this process.
            LocalBroadcastManager.getInstance(context.applicationContext)
                .registerReceiver(mReceiver, filter)
        }
    }

    private fun unregisterBroadcastReceiver() {
        if (isRegistered) {
            isRegistered = false
            // Unregistering uses the same application context and receiver instance as
            // registration.
            LocalBroadcastManager.getInstance(context.applicationContext)
                .unregisterReceiver(mReceiver)
        }
    }

    /**
     * Start and lap both refresh the notification with the flag true. Stop uses false. The lap time
     * is what the notification's lap line shows.
     */
    fun cliStopwatchDoLap(curTime: Long, mLapTime: Long, mTotalTime: Long, lapNums: Int) {
        StopwatchNotificationUtil.showDoLapNotification(curTime, true, lapNums, context, mLapTime)
    }

    /**
     * Reset carries no times and only removes the stopwatch notification.
     */
    fun cliStopwatchReset() {
        StopwatchNotificationUtil.cancelNotifi(context)
    }

    fun cliStopwatchStart(curTime: Long, mLapTime: Long, mTotalTime: Long, lapNums: Int) {
        StopwatchNotificationUtil.showDoLapNotification(curTime, true, lapNums, context, mLapTime)
    }

    fun cliStopwatchStop(curTime: Long, mLapTime: Long, mTotalTime: Long, lapNums: Int) {
        // This is the same call as start and lap except that the flag is false. For example,
        // curTime 5000, lapNums 2 and mLapTime 1200 redraw the notification with those values and
        // the flag off.
        StopwatchNotificationUtil.showDoLapNotification(curTime, false, lapNums, context, mLapTime)
    }


    /**
     * Button actions are therefore only forwarded between onCreate and onDestroy.
     */
    override fun onCreate() {
        registerBroadcastReceiver()
    }

    override fun onDestroy() {
        unregisterBroadcastReceiver()
    }

    override fun onConnected() {
    }

    override fun onDisconnected() {
    }

    override fun onRemoteRequest(
        command: Int,
        requestInfo: RemoteChannelRequestInfo,
        replyCallback: RemoteService.RemoteAppResolutionCallback,
    ) {
        BigTimerSwLogUtil.d(TAG, "onRemoteRequest - command : $command")
        when (command) {
            // Bundle.getLong and getInt return 0 for missing keys. A request without times
            // therefore builds the notification from zero values.
            CMD_CLI_STOPWATCH_START -> {
                cliStopwatchStart(
                    requestInfo.bundle.getLong(EXT_CMD_DOLAP_CURTIME),
                    requestInfo.bundle.getLong(EXT_CMD_DOLAP_LAPTIME),
                    requestInfo.bundle.getLong(EXT_CMD_DOLAP_TOTALTIME),
                    requestInfo.bundle.getInt(EXT_CMD_DOLAP_INDEX)
                )
            }

            CMD_CLI_STOPWATCH_STOP -> {
                cliStopwatchStop(
                    requestInfo.bundle.getLong(EXT_CMD_DOLAP_CURTIME),
                    requestInfo.bundle.getLong(EXT_CMD_DOLAP_LAPTIME),
                    requestInfo.bundle.getLong(EXT_CMD_DOLAP_TOTALTIME),
                    requestInfo.bundle.getInt(EXT_CMD_DOLAP_INDEX)
                )
            }
            CMD_CLI_STOPWATCH_DOLAP -> {
                cliStopwatchDoLap(
                    requestInfo.bundle.getLong(EXT_CMD_DOLAP_CURTIME),
                    requestInfo.bundle.getLong(EXT_CMD_DOLAP_LAPTIME),
                    requestInfo.bundle.getLong(EXT_CMD_DOLAP_TOTALTIME),
                    requestInfo.bundle.getInt(EXT_CMD_DOLAP_INDEX)
                )
            }
            // Reset reads nothing from the bundle, so a request with only the command code is
            // enough.
            CMD_CLI_STOPWATCH_RESET -> {
                cliStopwatchReset()
            }
            else -> {
                // Unknown codes, for example 74, are only logged and change nothing.
                BigTimerSwLogUtil.e(TAG, "Unsupported health command: $command")
            }
        }
    }

}
