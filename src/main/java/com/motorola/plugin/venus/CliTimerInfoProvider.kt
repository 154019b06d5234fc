/*
 * Sends timer commands and queries to the host side over an IRemoteChannel. Each method builds a
 * fresh Bundle whose "myscreen_ext_cmd" int selects the command, adds any arguments under extra
 * keys, and calls transfer with onRemoteError as the failure handler. Replies arrive as a Bundle
 * in the trailing lambda. Query methods read one value from the reply, with a default when the key
 * is absent, and pass it to the caller's callback; command methods only log the reply. The only
 * fields are the two constructor values, so calls need no particular order.
 */
package com.motorola.plugin.venus

import android.content.Context
import android.os.Bundle
import com.motorola.plugin.sdk.channel.IRemoteChannel
import logging.Logger

class CliTimerInfoProvider(private val context: Context,
                           private val remoteChannel: IRemoteChannel
) : ICliTimerProvider {

    companion object {
        const val TAG: String = "CliTimerInfoProvider"
    }

    /**
     * Every transfer in this class uses this as its onError handler; the query callbacks are
     * invoked only from reply lambdas, never from here.
     */
    private fun onRemoteError(throwable: Throwable) {
    }

    override fun cliTimerAddOne() {
        val bundle = Bundle()
        bundle.putInt("myscreen_ext_cmd", 2)
        // The reply Bundle is ignored here; the lambda only logs that a reply arrived.
        remoteChannel.transfer(data = bundle, onError = ::onRemoteError) {
            Logger.info(TAG, "received :: cliTimerAddOne")
        }
    }

    override fun cliTimerCancel() {
        val bundle = Bundle()
        bundle.putInt("myscreen_ext_cmd", 3)
        remoteChannel.transfer(data = bundle, onError = ::onRemoteError) {
            Logger.info(TAG, "received :: cliTimerCancel")
        }
    }

    override fun cliTimerFinish() {
        val bundle = Bundle()
        bundle.putInt("myscreen_ext_cmd", 4)
        remoteChannel.transfer(data = bundle, onError = ::onRemoteError) {
            Logger.info(TAG, "received :: cliTimerFinish")
        }
    }

    override fun cliTimerSetTime(allTime: Long) {
        val bundle = Bundle()
        bundle.putInt("myscreen_ext_cmd", 7)
        // allTime goes under its own key next to the command code, so the receiver has to read
        // both keys.
        bundle.putLong("myscreen_ext_cmd_start_timer", allTime)
        remoteChannel.transfer(data = bundle, onError = ::onRemoteError) {
            Logger.info(TAG, "received :: cliTimerSetTime")
        }
    }

    override fun cliTimerStart() {
        val bundle = Bundle()
        bundle.putInt("myscreen_ext_cmd", 0)
        remoteChannel.transfer(data = bundle, onError = ::onRemoteError) {
            Logger.info(TAG, "received :: cliTimerStart")
        }
    }

    override fun cliTimerStop(needUpdateLeftTime: Boolean, leftTime: Long) {
        val bundle = Bundle()
        bundle.putInt("myscreen_ext_cmd", 1)
        // Both values are put even when needUpdateLeftTime is false, so leftTime is always in the
        // request and the receiver decides whether to use it.
        bundle.putBoolean("myscreen_ext_cmd_need_update_left_time", needUpdateLeftTime)
        bundle.putLong("myscreen_ext_cmd_current_left_time", leftTime)
        remoteChannel.transfer(data = bundle, onError = ::onRemoteError) {
            Logger.info(TAG, "received :: cliTimerStop")
        }
    }

    override fun cliTimerCheckAlarm(callback: (Long) -> Unit) {
        val bundle = Bundle()
        bundle.putInt("myscreen_ext_cmd", 5)
        remoteChannel.transfer(data = bundle, onError = ::onRemoteError) {
            // A reply without this key reaches the callback as 0, the explicit default.
            val time = it.getLong("myscreen_ext_cmd_check_alarm_all_time", 0)
            Logger.info(TAG, "received :: cliTimerCheckAlarm left time = $time")
            callback(time)
        }
    }

    override fun cliTimerCheckAlarmState(callback: (Int) -> Unit) {
        val bundle = Bundle()
        bundle.putInt("myscreen_ext_cmd", 6)
        remoteChannel.transfer(data = bundle, onError = ::onRemoteError) {
            val state = it.getInt("myscreen_ext_cmd_check_alarm_state", 0)
            Logger.info(TAG, "received :: cliTimerCheckAlarmState state = $state")
            // This value has no explicit default, so Bundle.getLong gives 0 when it is missing; it
            // is only logged, and the callback receives just the state read above.
            val timeMillions = it.getLong("myscreen_ext_cmd_check_alarm_state_system_millions")
            Logger.info(TAG, "received :: cliTimerCheckAlarmState state timeMillions= $timeMillions")
            Logger.debug(TAG, "received :: cliTimerCheckAlarmState bundle = $it")
            callback(state)
        }
    }

    override fun cliTimerGetAlarmCover(callback: (String) -> Unit) {
        val bundle = Bundle()
        bundle.putInt("myscreen_ext_cmd", 9)
        remoteChannel.transfer(data = bundle, onError = ::onRemoteError) {
            // An absent key yields the empty string, so a missing cover reaches the callback as ""
            // rather than null.
            val cover = it.getString("myscreen_ext_cmd_get_alarm_cover", "")
            Logger.info(TAG, "received :: cliTimerGetAlarmCover cover = $cover")
            callback(cover)
        }
    }

    override fun cliTimerGetAlarmSpanTime(callback: (Long) -> Unit) {
        val bundle = Bundle()
        bundle.putInt("myscreen_ext_cmd", 10)
        remoteChannel.transfer(data = bundle, onError = ::onRemoteError) {
            val time = it.getLong("myscreen_ext_cmd_get_alarm_span_time", 0)
            Logger.info(TAG, "received :: cliTimerGetAlarmSpanTime time = $time")
            callback(time)
        }
    }

    override fun cliTimerGetAlarmPermissionStatus(callback: (Boolean) -> Unit) {
        val bundle = Bundle()
        bundle.putInt("myscreen_ext_cmd", 11)
        remoteChannel.transfer(data = bundle, onError = ::onRemoteError) {
            // Defaults to true, so a reply without this key reports the permission as granted.
            val status = it.getBoolean("myscreen_ext_cmd_get_alarm_permission_status", true)
            Logger.info(TAG, "received :: cliTimerGetAlarmPermissionStatus status = $status")
            callback(status)
        }
    }

    override fun resumeAlarmTimer() {
        val bundle = Bundle()
        bundle.putInt("myscreen_ext_cmd", 8)
        remoteChannel.transfer(data = bundle, onError = ::onRemoteError) {
            Logger.info(TAG, "received :: resumeAlarmTimer")
        }
    }

    override fun cliTimerStartClock() {
        val bundle = Bundle()
        bundle.putInt("myscreen_ext_cmd", 12)
        // Unlike the other methods, the reply here is neither read nor logged.
        remoteChannel.transfer(data = bundle, onError = ::onRemoteError) {
        }
    }
}
