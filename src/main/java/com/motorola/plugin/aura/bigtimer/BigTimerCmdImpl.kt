/*
 * Handles the big timer's remote commands by mirroring timer state into notifications and turning
 * notification button broadcasts back into data-change notices. onRemoteRequest picks a handler
 * for commands 50 to 55 and reads the left and total times from the request bundle; any other
 * number is logged. onCreate registers a local broadcast receiver for five button actions, and
 * each action is forwarded through the service's notifyDataChanged with a matching URI.
 * isRegistered stops repeated onCreate or onDestroy calls from registering or unregistering the
 * receiver twice.
 */
package com.motorola.plugin.aura.bigtimer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.motorola.cn.deskclock.timer.CliTrackingUris
import com.motorola.plugin.ICardCommand
import com.motorola.plugin.aura.BigTimerSwLogUtil
import com.motorola.plugin.aura.SharedPreferenceManager
import com.motorola.plugin.aura.bigtimer.views.State
import com.motorola.plugin.aura.notif.NotificationUtil
import com.motorola.plugin.sdk.channel.RemoteChannelRequestInfo
import com.motorola.plugin.sdk.channel.RemoteService

/**
 *  大计时器相关远程指令的实现类
 */
class BigTimerCmdImpl(private val myScreenExtService: RemoteService) : ICardCommand {

    companion object {
        private const val TAG = "BigTimerCmdImpl"

        const val MYSCREEN_EXT_CMD_START_TIMER = "myscreen_ext_cmd_start_timer"
        const val MYSCREEN_EXT_CMD_GET_ALARM_RING = "myscreen_ext_cmd_get_alarm_ring"

        const val CMD_CLI_TIMER_START = 50
        const val CMD_CLI_TIMER_STOP = 51
        const val CMD_CLI_TIMER_CLOSE = 52

        const val CMD_CLI_TIMER_FINISH = 53
        const val CMD_CLI_TIMER_ON_CREATE_VIEW = 54
        const val CMD_CLI_TIMER_GET_RING_PATH = 55

        const val TIMER_PANEL_TOTAL_TIME = "timer_panel_total_time"
        const val TIMER_PANEL_LEFT_TIME = "timer_panel_left_time"
        const val TIMER_PANEL_IS_SHOW_FULLSCREEN = "timer_panel_is_show_fullscreen"
        const val TIMER_NOTIFICATION_CHANNEL = "timer_channel"
    }

    /**
     * Read when the handler is built, so the service must already have its base context attached;
     * WorldClockService builds its handlers inside onCreate.
     */
    private val context: Context = myScreenExtService.baseContext

    private var isRegistered = false

    /**
     * Each action maps to exactly one URI, and unlisted actions fall through the when unhandled.
     * The same five actions are added to the filter in registerBroadcastReceiver, so a new action
     * has to be added in both places.
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                "com.motorola.clitimer.action.bigtimer.close" -> {
                    notificationToCardBtnClick(CliTrackingUris.INSTANCE.bigTimerCloseUri)
                }
                "com.motorola.clitimer.action.bigtimer.addone" -> {
                    notificationToCardBtnClick(CliTrackingUris.INSTANCE.bigTimerAddOneUri)
                }
                "com.motorola.clitimer.action.bigtimer.minone" -> {
                    notificationToCardBtnClick(CliTrackingUris.INSTANCE.bigTimerMinOneUri)
                }
                "com.motorola.clitimer.action.bigtimer.start" -> {
                    notificationToCardBtnClick(CliTrackingUris.INSTANCE.timerBigTimerStartUri)
                }
                "com.motorola.clitimer.action.bigtimer.pause" -> {
                    notificationToCardBtnClick(CliTrackingUris.INSTANCE.timerBigTimerPauseUri)
                }
            }
        }
    }

    /**
     * 将Timer铃声Uri回调
     */
    private fun cliTimerGetRingPath(replyCallback: RemoteService.RemoteAppResolutionCallback) {
        // Replies with the stored ring URI string, or the empty default when timer_ring_uri has
        // never been written. The reply goes back on the callback that came with the request.
        val timerSharedPrefs = SharedPreferenceManager.getinstance(context).sharedPreferences
        val reply = Bundle()
        reply.putString(
            MYSCREEN_EXT_CMD_GET_ALARM_RING,
            timerSharedPrefs.getString("timer_ring_uri", "")
        )
        replyCallback.onReplyToRemoteApp(reply)
    }

    /**
     * 计时器界面创建时的回调
     */
    private fun cliTimerOnCreateView() {
    }

    private fun notificationToCardBtnClick(uri: Uri) {
        BigTimerSwLogUtil.d(TAG, "click :$uri")
        // These URIs are the same ones BigTimerCardImpl registers for in its onCreate.
        myScreenExtService.notifyDataChanged(uri)
    }

    private fun registerBroadcastReceiver() {
        // The flag is set before registering, so a second onCreate does nothing. The application
        // context is used here and in unregisterBroadcastReceiver so that both calls reach the
        // same LocalBroadcastManager instance.
        if (!isRegistered) {
            isRegistered = true
            val filter = IntentFilter()
            filter.addAction("com.motorola.clitimer.action.bigtimer.close")
            filter.addAction("com.motorola.clitimer.action.bigtimer.addone")
            filter.addAction("com.motorola.clitimer.action.bigtimer.minone")
            filter.addAction("com.motorola.clitimer.action.bigtimer.start")
            filter.addAction("com.motorola.clitimer.action.bigtimer.pause")
            LocalBroadcastManager.getInstance(context.applicationContext)
                .registerReceiver(mReceiver, filter)
        }
    }

    /**
     * 计时器开始的回调
     */
    private fun startCliTimer(leftTime: Long, totalTime: Long) {
        Log.d("clitimer_test", "showInUseNotification - startCliTimer")

        // The times are shown exactly as received, with no checks; a request missing either key
        // passes 0 for it.
        NotificationUtil.showInUseNotification(
            context,
            State.RUNNING,
            leftTime,
            totalTime
        )
    }

    /**
     * Timer时间到的回调
     */
    fun cliTimerFinish(leftTime: Long, totalTime: Long, isShowFullScreen: Boolean) {
        BigTimerSwLogUtil.d(TAG, "showInUseNotification - cliTimerFinish")

        NotificationUtil.cancelInUseNotification(context)

        NotificationUtil.showInUseNotification(
            context,
            State.TIMESUP,
            leftTime,
            totalTime
        )
        // When the card has not opened the time's-up screen itself, the foreground time's-up
        // notification (with its full-screen intent) alerts the user.
        if (!isShowFullScreen) {
            NotificationUtil.startTimesUpService(context, true, totalTime)
        }
    }

    /**
     * 点击停止的回调
     */
    fun cliTimerStop(leftTime: Long, totalTime: Long) {
        Log.d("clitimer_test", "showInUseNotification - cliTimerStop")
        // Same notification as start but in the STOPPED state; for example, leftTime 30000 with
        // totalTime 60000 shows a timer stopped halfway.
        NotificationUtil.showInUseNotification(
            context,
            State.STOPPED,
            leftTime,
            totalTime
        )
    }

    /**
     * 关闭计时器的回调
     */
    fun cliTimerClose() {
        NotificationUtil.cancelInUseNotification(context)
        // Ends a time's-up notification started by cliTimerFinish.
        NotificationUtil.startTimesUpService(context, false, 0L)
    }

    private fun unregisterBroadcastReceiver() {
        // Mirrors the guard in registerBroadcastReceiver, so onDestroy without an earlier onCreate
        // does nothing.
        if (isRegistered) {
            isRegistered = false
            LocalBroadcastManager.getInstance(context.applicationContext)
                .unregisterReceiver(mReceiver)
        }
    }

    private fun wakeScreen() {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val mWakeLockFull = pm.newWakeLock(
            PowerManager.SCREEN_BRIGHT_WAKE_LOCK or
                    PowerManager.ACQUIRE_CAUSES_WAKEUP, BigTimerCmdImpl::class.java.simpleName
        )
        mWakeLockFull.acquire()
        mWakeLockFull.release()
    }

    /**
     * Connection changes need no work here, because the receiver's lifetime follows onCreate and
     * onDestroy.
     */
    override fun onConnected() {}

    override fun onCreate() {
        registerBroadcastReceiver()
    }

    override fun onDestroy() {
        unregisterBroadcastReceiver()
    }

    override fun onDisconnected() {

    }

    override fun onRemoteRequest(
        command: Int,
        requestInfo: RemoteChannelRequestInfo,
        replyCallback: RemoteService.RemoteAppResolutionCallback
    ) {
        // Missing bundle values come back as 0 and false. A FINISH request without
        // TIMER_PANEL_IS_SHOW_FULLSCREEN therefore starts the time's-up service.
        when (command) {
            CMD_CLI_TIMER_ON_CREATE_VIEW -> cliTimerOnCreateView()
            CMD_CLI_TIMER_START -> startCliTimer(
                requestInfo.bundle.getLong(
                    TIMER_PANEL_LEFT_TIME
                ),
                requestInfo.bundle.getLong(TIMER_PANEL_TOTAL_TIME)
            )
            CMD_CLI_TIMER_STOP -> cliTimerStop(
                requestInfo.bundle.getLong(TIMER_PANEL_LEFT_TIME),
                requestInfo.bundle.getLong(TIMER_PANEL_TOTAL_TIME),
            )
            CMD_CLI_TIMER_CLOSE -> cliTimerClose()
            CMD_CLI_TIMER_FINISH -> cliTimerFinish(
                requestInfo.bundle.getLong(
                    TIMER_PANEL_LEFT_TIME
                ),
                requestInfo.bundle.getLong(TIMER_PANEL_TOTAL_TIME),
                requestInfo.bundle.getBoolean(TIMER_PANEL_IS_SHOW_FULLSCREEN),
            )
            // Only this command uses replyCallback; the other commands return without replying.
            CMD_CLI_TIMER_GET_RING_PATH -> cliTimerGetRingPath(replyCallback)
            else -> {
                // WorldClockService sends every command to every handler, so numbers meant for the
                // other handlers also land here and are logged as errors.
                BigTimerSwLogUtil.e(TAG, "Unsupported health command: $command")
            }
        }
    }
}
