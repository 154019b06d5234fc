/*
 * Turns timer events into Bundle commands and sends them across an IRemoteChannel. Each call
 * builds a fresh Bundle: an integer under MYSCREEN_EXT_CMD picks the command, and any timer values
 * go under fixed keys. The Bundle is then handed to transfer with error and reply callbacks. Every
 * failure is passed to onRemoteError, and only the ring-path request reads the reply, returning
 * one string through the caller's callback.
 */
package com.motorola.plugin.aura.bigtimer

import android.content.Context
import android.os.Bundle
import com.motorola.plugin.sdk.channel.IRemoteChannel

class BigTimerInfoProvider(
    private val context: Context,
    private val remoteChannel: IRemoteChannel
) : IBigTimerProvider {

    companion object {
        private const val TAG = "BigTimerInfoProvider"

        /**
         * Bundle key the receiving side reads to choose which command to run; each method below
         * stores a different integer under it.
         */
        const val MYSCREEN_EXT_CMD = "myscreen_ext_cmd"
    }

    /**
     * Sends both the remaining and total time with the start command, and the reply is ignored.
     */
    override fun cliTimerStart(leftTime: Long, totalTime: Long) {
        val data = Bundle()
        data.putInt(MYSCREEN_EXT_CMD, 50)
        data.putLong("timer_panel_left_time", leftTime)
        data.putLong("timer_panel_total_time", totalTime)
        remoteChannel.transfer(
            data,
            onError = {
                onRemoteError(it)
            },
            onReceived = {
            }
        )
    }

    override fun cliTimerStop(leftTime: Long, totalTime: Long) {
        val data = Bundle()
        data.putInt(MYSCREEN_EXT_CMD, 51)
        data.putLong("timer_panel_left_time", leftTime)
        data.putLong("timer_panel_total_time", totalTime)
        remoteChannel.transfer(
            data,
            onError = {
                onRemoteError(it)
            },
            onReceived = {
            }
        )
    }

    /**
     * Same as start and stop, but it also carries whether the finish should be shown full screen.
     */
    override fun cliTimerFinish(leftTime: Long, totalTime: Long, isShowFullScreen: Boolean) {
        val data = Bundle()
        data.putInt(MYSCREEN_EXT_CMD, 53)
        data.putLong("timer_panel_left_time", leftTime)
        data.putLong("timer_panel_total_time", totalTime)
        data.putBoolean("timer_panel_is_show_fullscreen", isShowFullScreen)
        remoteChannel.transfer(
            data,
            onError = {
                onRemoteError(it)
            },
            onReceived = {
            }
        )
    }

    /**
     * Close and view creation carry only the command code and no timer values.
     */
    override fun cliTimerClose() {
        val data = Bundle()
        data.putInt(MYSCREEN_EXT_CMD, 52)
        remoteChannel.transfer(
            data,
            onError = {
                onRemoteError(it)
            },
            onReceived = {
            }
        )
    }

    override fun cliTimerOnCreateView() {
        val data = Bundle()
        data.putInt(MYSCREEN_EXT_CMD, 54)
        remoteChannel.transfer(
            data,
            onError = {
                onRemoteError(it)
            },
            onReceived = {
            }
        )
    }

    /**
     * The result arrives only through callback, once the reply comes in; on the error path
     * callback is not called, so callers must not wait on it. A reply lacking the key yields the
     * given default, so callback always gets a non-null String.
     */
    override fun cliTimerGetRingPath(callback: ((String) -> Unit)) {
        val data = Bundle()
        data.putInt(MYSCREEN_EXT_CMD, 55)
        remoteChannel.transfer(
            data,
            onError = {
                onRemoteError(it)
            },
            onReceived = {
                val path = it.getString("myscreen_ext_cmd_get_alarm_ring", "")
                callback(path)
            }
        )
    }


    private fun onRemoteError(throwable: Throwable) {
    }

}
