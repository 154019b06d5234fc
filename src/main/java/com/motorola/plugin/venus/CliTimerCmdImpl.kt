/*
 * Serves timer commands that arrive over the remote channel: onRemoteRequest maps each integer
 * command code to a handler that acts on the shared Timer singleton, usually saves it to
 * preferences, and answers through the reply callback with a Bundle that is either empty or
 * carries one of the companion's keys. Most handlers first call loadDataFromSP, so timer state
 * held in preferences is restored before they act. Separately, a local broadcast receiver is
 * registered in onCreate and removed in onDestroy. It turns the close and add-one actions into
 * notifyDataChanged calls on the two URIs that CliTimerCardImpl registers for.
 */
package com.motorola.plugin.venus

import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.motorola.cn.deskclock.DeskClock
import com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils
import com.motorola.cn.deskclock.timer.Timer
import com.motorola.cn.deskclock.timer.TimerHelper
import com.motorola.cn.deskclock.utils.PermissionUtil
import com.motorola.plugin.ICardCommand
import com.motorola.plugin.sdk.channel.RemoteChannelRequestInfo
import com.motorola.plugin.sdk.channel.RemoteService

import prefs.PrefsManager
import logging.Logger

internal class CliTimerCmdImpl(private val myScreenExtService: RemoteService) : ICardCommand {
    /**
     * Every Timer, preference and launch call in this class uses the service's base context.
     */
    private val context: Context = myScreenExtService.baseContext
    /**
     * Guards against registering or unregistering the receiver twice, for example when onCreate
     * runs again before onDestroy.
     */
    private var isRegistered = false
    /**
     * A null intent, or an action other than the two in the filter, does nothing.
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            when (intent.action) {
                ACTION_CLOSE -> activityToCardClose()
                ACTION_ADD_ONE -> activityToCardAddone()
            }
        }
    }

    override fun onConnected() { }

    override fun onCreate() {
        registerBroadcastReceiver()
    }

    override fun onDestroy() {
        unregisterBroadcastReceiver()
    }

    override fun onDisconnected() { }

    /**
     * Extras come from requestInfo.bundle. A missing boolean reads as false and a missing long
     * reads as 0. An unknown code is only logged, and no reply is sent for it.
     */
    override fun onRemoteRequest(command: Int, requestInfo: RemoteChannelRequestInfo, replyCallback: RemoteService.RemoteAppResolutionCallback) {
        Logger.info(TAG, "command = $command")
        when (command) {
            CMD_CLI_TIMER_START -> startCliTimer(replyCallback)
            CMD_CLI_TIMER_STOP -> {
                cliTimerStop(
                    requestInfo.bundle.getBoolean(MYSCREEN_EXT_CMD_NEED_UPDATE_LEFT_TIME),
                    requestInfo.bundle.getLong(MYSCREEN_EXT_CMD_CURRENT_LEFT_TIME),
                    replyCallback
                )
            }
            CMD_CLI_TIMER_ADDONE -> cliTimerAddone(replyCallback)
            CMD_CLI_TIMER_FINISH -> cliTimerFinish(replyCallback)
            CMD_CLI_TIMER_CANCEL -> cliTimerCancel(replyCallback)
            CMD_CLI_TIMER_CHECK_ALARM_LEFT_TIME -> cliTimerCheckAlarm(replyCallback)
            CMD_CLI_TIMER_CHECK_ALARM_STATE -> cliTimerCheckAlarmState(replyCallback)
            // If the start-timer key is missing, the value is 0, so both the time left and the
            // span become 0.
            CMD_CLI_TIMER_SET_ALARM_TIME -> setAlarmTime(requestInfo.bundle.getLong(MYSCREEN_EXT_CMD_START_TIMER), replyCallback)
            CMD_CLI_TIMER_RESUME -> resumeAlarmTimer(replyCallback)
            CMD_CLI_TIMER_GET_COVER -> cliTimerGetAlarmCover(replyCallback)
            CMD_CLI_TIMER_GET_SPAN_TIME -> cliTimerGetAlarmSpanTime(replyCallback)
            CMD_CLI_TIMER_GET_PERMISSION_STATUS -> cliTimerGetPermissionStatus(replyCallback)
            CMD_CLI_TIMER_START_CLOCK -> cliTimerStartClock(replyCallback)
            else -> Log.e(TAG, "Unsupported health command: $command")
        }
    }

    private fun activityToCardClose() {
        Log.d("clitimer_test", "click close")
        myScreenExtService.notifyDataChanged(URI_CLI_TIMER_CLOSE)
    }

    private fun activityToCardAddone() {
        Log.d("clitimer_test", "click addone")
        myScreenExtService.notifyDataChanged(URI_CLI_TIMER_ADD_ONE)
    }

    /**
     * Registration goes through LocalBroadcastManager on the application context, so only local
     * broadcasts sent inside this process reach mReceiver.
     */
    private fun registerBroadcastReceiver() {
        if (!isRegistered) {
            isRegistered = true
            val intentFilter = IntentFilter()
            intentFilter.addAction(ACTION_CLOSE)
            intentFilter.addAction(ACTION_ADD_ONE)
            LocalBroadcastManager.getInstance(context.applicationContext).registerReceiver(mReceiver, intentFilter)
        }
    }

    private fun unregisterBroadcastReceiver() {
        if (isRegistered) {
            isRegistered = false
            LocalBroadcastManager.getInstance(context.applicationContext).unregisterReceiver(mReceiver)
        }
    }

    // Restores the timer from preferences when no span has been loaded yet
    private fun loadDataFromSP() {
        // A span of 0 counts as "not loaded yet". After setAlarmTime(0), for example, every later
        // handler reloads the timer from preferences.
        if (Timer.getTimer().timeSpan == 0L) {
            Timer.getTimer().loadFromPreferences(PrefsManager.getinstance(context).sharedPreferences)
        }
    }

    fun startCliTimer(replyCallback: RemoteService.RemoteAppResolutionCallback) {
        loadDataFromSP()
        // The cover is cleared before each start, so a later CMD_CLI_TIMER_GET_COVER does not
        // report a value from an earlier run.
        Timer.getTimer().startCover = ""
        // startCountdown returns the timer, so the new running state is saved in the same chain,
        // before TimerHelper is told that the timer started.
        Timer.getTimer().startCountdown(context).saveToPreferences(context)
        AlarmUtils.saveTimerMode(context, "MODE_POSITION", -1)
        TimerHelper.onTimerStarted(context)
        replyCallback.onReplyToRemoteApp(Bundle())
        Logger.debug(TAG, "startCliTimer")
    }

    fun cliTimerStop(needUpdateLeftTime: Boolean, leftTime: Long, replyCallback: RemoteService.RemoteAppResolutionCallback) {
        loadDataFromSP()
        // The card's left time is applied only when the flag is set, after the pause, which
        // works out its own left time. Bundle.getLong reads a missing key as 0, so without the
        // flag a missing value cannot zero the countdown.
        Timer.getTimer().pause(context)
        if (needUpdateLeftTime) {
            Timer.getTimer().setTimeLeft(leftTime)
        }
        Timer.getTimer().saveToPreferences(context)
        replyCallback.onReplyToRemoteApp(Bundle())
        Logger.debug(TAG, "cliTimerStop")
    }

    fun cliTimerAddone(replyCallback: RemoteService.RemoteAppResolutionCallback) {
        loadDataFromSP()
        // addMinuteAndReset is the whole action for this command. The reply is sent as soon as it
        // returns.
        Timer.getTimer().addMinuteAndReset(context)
        replyCallback.onReplyToRemoteApp(Bundle())
        Logger.debug(TAG, "cliTimerAddone")
    }

    fun cliTimerFinish(replyCallback: RemoteService.RemoteAppResolutionCallback) {
        loadDataFromSP()
        // onTimesUp returns the timer, and its state is then saved right away.
        Timer.getTimer().onTimesUp(context).saveToPreferences(context)
        replyCallback.onReplyToRemoteApp(Bundle())
        Logger.debug(TAG, "cliTimerFinish")
    }

    fun cliTimerCancel(replyCallback: RemoteService.RemoteAppResolutionCallback) {
        loadDataFromSP()
        // reset returns the timer, and the saved state is overwritten with the reset state.
        Timer.getTimer().reset(context).saveToPreferences(context)
        replyCallback.onReplyToRemoteApp(Bundle())
        Logger.debug(TAG, "cliTimerCancel")
    }

    private fun cliTimerCheckAlarm(replyCallback: RemoteService.RemoteAppResolutionCallback) {
        val bundle = Bundle()
        // This handler loads the timer from preferences if needed. The time left
        // is refreshed before it is read.
        loadDataFromSP()
        // The time left is refreshed before it is read, so the reply reflects the moment of the
        // request.
        Timer.getTimer().refreshTimeLeft()
        bundle.putLong(MYSCREEN_EXT_CMD_CHECK_ALARM_ALL_TIME, Timer.getTimer().timeLeft)
        Logger.debug(TAG, "cliTimerCheckAlarm timeLeft =" + bundle.getLong(MYSCREEN_EXT_CMD_CHECK_ALARM_ALL_TIME))
        replyCallback.onReplyToRemoteApp(bundle)
    }

    private fun cliTimerCheckAlarmState(replyCallback: RemoteService.RemoteAppResolutionCallback) {
        loadDataFromSP()
        // Starts at READY. Any Timer.State that none of the four branches matches is also reported
        // as 0.
        var state = CUR_STATE_READY
        if (Timer.getTimer().state == Timer.State.READY) {
            state = CUR_STATE_READY
        } else if (Timer.getTimer().state == Timer.State.RUNNING) {
            state = CUR_STATE_RUNNING
        } else if (Timer.getTimer().state == Timer.State.STOPPED) {
            state = CUR_STATE_STOPED
        } else if (Timer.getTimer().state == Timer.State.TIMESUP) {
            state = CUR_STATE_TIMESUP
        }
        val bundle = Bundle()
        bundle.putInt(MYSCREEN_EXT_CMD_CHECK_ALARM_STATE, state)
        // The wall-clock time at which the reply was built, in milliseconds, is sent with the
        // state.
        bundle.putLong(MYSCREEN_EXT_CMD_CHECK_ALARM_STATE_SYSTEM_MILLIONS, System.currentTimeMillis())
        Logger.debug(TAG, "cliTimerCheckAlarmState state = " + bundle.getInt(MYSCREEN_EXT_CMD_CHECK_ALARM_STATE))
        Logger.debug(TAG, "cliTimerCheckAlarmState state time millions = " + bundle.getLong(MYSCREEN_EXT_CMD_CHECK_ALARM_STATE_SYSTEM_MILLIONS))
        Logger.debug(TAG, "cliTimerCheckAlarmState bundle = $bundle")
        replyCallback.onReplyToRemoteApp(bundle)
    }

    fun setAlarmTime(time: Long, replyCallback: RemoteService.RemoteAppResolutionCallback) {
        loadDataFromSP()
        // Both fields get the same value. For example, 60000 gives timeLeft = 60000 and timeSpan =
        // 60000. The timer state itself is not changed, and a non-zero span stops later
        // loadDataFromSP calls from reloading.
        Timer.getTimer().timeLeft = time
        Timer.getTimer().timeSpan = time
        Timer.getTimer().saveToPreferences(context)
        replyCallback.onReplyToRemoteApp(Bundle())
        Logger.debug(TAG, "setAlarmTime timeSpan = $time")
    }

    fun resumeAlarmTimer(replyCallback: RemoteService.RemoteAppResolutionCallback) {
        loadDataFromSP()
        // resume works out the new state, and that state is saved before the reply.
        Timer.getTimer().resume(context)
        Timer.getTimer().saveToPreferences(context)
        replyCallback.onReplyToRemoteApp(Bundle())
        Logger.debug(TAG, "resumeAlarmTimer")
    }

    private fun cliTimerGetAlarmCover(replyCallback: RemoteService.RemoteAppResolutionCallback) {
        val bundle = Bundle()
        // The cover is read from the in-memory timer as it stands. No load from preferences
        // happens here.
        val cover = Timer.getTimer().startCover
        bundle.putString(MYSCREEN_EXT_CMD_GET_ALARM_COVER, cover)
        Logger.debug(TAG, "cliTimerGetAlarmCover cover = " + bundle.getString(MYSCREEN_EXT_CMD_GET_ALARM_COVER))
        replyCallback.onReplyToRemoteApp(bundle)
    }

    private fun cliTimerGetAlarmSpanTime(replyCallback: RemoteService.RemoteAppResolutionCallback) {
        val bundle = Bundle()
        loadDataFromSP()
        // The span is read after any reload, so it is the value from preferences when memory held
        // 0.
        val spanTime = Timer.getTimer().timeSpan
        bundle.putLong(MYSCREEN_EXT_CMD_GET_ALARM_SPAN_TIME, spanTime)
        Logger.debug(TAG, "cliTimerGetAlarmSpanTime time = " + bundle.getLong(MYSCREEN_EXT_CMD_GET_ALARM_SPAN_TIME))
        replyCallback.onReplyToRemoteApp(bundle)
    }

    private fun cliTimerGetPermissionStatus(replyCallback: RemoteService.RemoteAppResolutionCallback) {
        val bundle = Bundle()
        var hasPermission = true
        // The notification permission is checked only above API level 32. At 32 or below it is
        // always reported as granted.
        if (Build.VERSION.SDK_INT > 32) {
            // The check goes through PermissionUtil using the permission's string name.
            hasPermission = PermissionUtil.hasPermission(context, "android.permission.POST_NOTIFICATIONS")
        }
        bundle.putBoolean(MYSCREEN_EXT_CMD_GET_ALARM_PERMISSION_STATUS, hasPermission)
        Logger.debug(TAG, "cliTimerGetPermissionStatus = " + bundle.getBoolean(MYSCREEN_EXT_CMD_GET_ALARM_PERMISSION_STATUS))
        replyCallback.onReplyToRemoteApp(bundle)
    }

    private fun cliTimerStartClock(replyCallback: RemoteService.RemoteAppResolutionCallback) {
        try {
            // The context is a service context, not an activity, so the launch needs
            // FLAG_ACTIVITY_NEW_TASK.
            val intent = Intent(context, DeskClock::class.java)
            val option = ActivityOptions.makeBasic()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Display id 0 is the default display, so the clock opens there.
            option.launchDisplayId = 0
            context.startActivity(intent, option.toBundle())
        } catch (e: Exception) {
            // A failed launch is ignored; the caller still gets a reply
        }
        replyCallback.onReplyToRemoteApp(Bundle())
    }

    companion object {
        /**
         * Integer state codes returned under MYSCREEN_EXT_CMD_CHECK_ALARM_STATE. Each value maps
         * one Timer.State.
         */
        const val CUR_STATE_READY = 0
        const val CUR_STATE_RUNNING = 1
        const val CUR_STATE_STOPED = 2
        const val CUR_STATE_TIMESUP = 3

        /**
         * Command codes matched in onRemoteRequest. They must stay distinct, because the when
         * picks the first branch that matches.
         */
        const val CMD_CLI_TIMER_START = 0
        const val CMD_CLI_TIMER_STOP = 1
        const val CMD_CLI_TIMER_ADDONE = 2
        const val CMD_CLI_TIMER_CANCEL = 3
        const val CMD_CLI_TIMER_FINISH = 4
        const val CMD_CLI_TIMER_CHECK_ALARM_LEFT_TIME = 5
        const val CMD_CLI_TIMER_CHECK_ALARM_STATE = 6
        const val CMD_CLI_TIMER_SET_ALARM_TIME = 7
        const val CMD_CLI_TIMER_RESUME = 8
        const val CMD_CLI_TIMER_GET_COVER = 9
        const val CMD_CLI_TIMER_GET_SPAN_TIME = 10
        const val CMD_CLI_TIMER_GET_PERMISSION_STATUS = 11
        const val CMD_CLI_TIMER_START_CLOCK = 12

        /**
         * The two actions accepted by mReceiver's filter. Each one is turned into a notification
         * on the matching URI below.
         */
        const val ACTION_CLOSE = "com.motorola.clitimer.action.close"
        const val ACTION_ADD_ONE = "com.motorola.clitimer.action.addone"

        /**
         * Bundle keys. The first two, plus MYSCREEN_EXT_CMD_START_TIMER, are read from requests.
         * The rest are written into replies.
         */
        const val MYSCREEN_EXT_CMD_NEED_UPDATE_LEFT_TIME = "myscreen_ext_cmd_need_update_left_time"
        const val MYSCREEN_EXT_CMD_CURRENT_LEFT_TIME = "myscreen_ext_cmd_current_left_time"
        const val MYSCREEN_EXT_CMD_CHECK_ALARM_ALL_TIME = "myscreen_ext_cmd_check_alarm_all_time"
        const val MYSCREEN_EXT_CMD_CHECK_ALARM_STATE = "myscreen_ext_cmd_check_alarm_state"
        const val MYSCREEN_EXT_CMD_CHECK_ALARM_STATE_SYSTEM_MILLIONS = "myscreen_ext_cmd_check_alarm_state_system_millions"
        const val MYSCREEN_EXT_CMD_START_TIMER = "myscreen_ext_cmd_start_timer"
        const val MYSCREEN_EXT_CMD_GET_ALARM_COVER = "myscreen_ext_cmd_get_alarm_cover"
        const val MYSCREEN_EXT_CMD_GET_ALARM_SPAN_TIME = "myscreen_ext_cmd_get_alarm_span_time"
        const val MYSCREEN_EXT_CMD_GET_ALARM_PERMISSION_STATUS = "myscreen_ext_cmd_get_alarm_permission_status"

        /**
         * These URIs are passed to notifyDataChanged and registered by CliTimerCardImpl, so both
         * sides must use these same objects.
         */
        internal val URI_CLI_TIMER_CLOSE: Uri = Uri.parse("cli_timer_close")
        internal val URI_CLI_TIMER_ADD_ONE: Uri = Uri.parse("cli_timer_add_one")

        private const val TAG = "CliTimerCmdImpl"
    }
}
