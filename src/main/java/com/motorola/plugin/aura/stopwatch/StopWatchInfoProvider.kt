/*
 * Sends stopwatch panel clicks across the remote channel. Each panel method packs a command code
 * under MYSCREEN_EXT_CMD into a new Bundle, adds the lap index and times for start, stop and lap,
 * and hands the bundle to IRemoteChannel.transfer. The codes and keys come from StopWatchCmdImpl,
 * whose onRemoteRequest reads the same values, so the two classes must change together. Every
 * transfer shares onRemoteError for failures.
 */
package com.motorola.plugin.aura.stopwatch

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.motorola.plugin.sdk.channel.IRemoteChannel

class StopWatchInfoProvider(
    private val context: Context,
    private val remoteChannel: IRemoteChannel,
) : IStopWatchProvider {


    companion object {
        private const val TAG = "StopWatchInfoProvider"
        /**
         * The command code travels under this key. The other extras use StopWatchCmdImpl's keys.
         */
        const val MYSCREEN_EXT_CMD = "myscreen_ext_cmd"
    }


    override fun panelClickDoLap(curTime: Long, mLapTime: Long, mTotalTime: Long, lapNums: Int) {
        // A fresh Bundle per click keeps one request's values out of the next.
        val bundle = Bundle()
        bundle.putInt(MYSCREEN_EXT_CMD, StopWatchCmdImpl.CMD_CLI_STOPWATCH_DOLAP)
        bundle.putInt(StopWatchCmdImpl.EXT_CMD_DOLAP_INDEX, lapNums)
        bundle.putLong(StopWatchCmdImpl.EXT_CMD_DOLAP_LAPTIME, mLapTime)
        bundle.putLong(StopWatchCmdImpl.EXT_CMD_DOLAP_CURTIME, curTime)
        bundle.putLong(StopWatchCmdImpl.EXT_CMD_DOLAP_TOTALTIME, mTotalTime)

        // Errors go to onRemoteError and the success callback is empty, so a failed transfer is
        // logged but not retried.
        remoteChannel.transfer(bundle,::onRemoteError) {}
    }

    override fun panelClickClose() {
        val bundle = Bundle()
        // Close sends the reset code alone, because the receiving reset branch reads no times.
        bundle.putInt(MYSCREEN_EXT_CMD, StopWatchCmdImpl.CMD_CLI_STOPWATCH_RESET)
        remoteChannel.transfer(bundle,::onRemoteError) {}
    }

    override fun panelClickStart(curTime: Long, mLapTime: Long, mTotalTime: Long, lapNums: Int) {
        val bundle = Bundle()
        bundle.putInt(MYSCREEN_EXT_CMD, StopWatchCmdImpl.CMD_CLI_STOPWATCH_START)
        // These are the same four extras as lap, differing only in the command code. For example,
        // lapNums 3 travels as an Int and the three times travel as Longs.
        bundle.putInt(StopWatchCmdImpl.EXT_CMD_DOLAP_INDEX, lapNums)
        bundle.putLong(StopWatchCmdImpl.EXT_CMD_DOLAP_LAPTIME, mLapTime)
        bundle.putLong(StopWatchCmdImpl.EXT_CMD_DOLAP_CURTIME, curTime)
        bundle.putLong(StopWatchCmdImpl.EXT_CMD_DOLAP_TOTALTIME, mTotalTime)
        remoteChannel.transfer(bundle,::onRemoteError) {}
    }

    override fun panelClickStop(curTime: Long, mLapTime: Long, mTotalTime: Long, lapNums: Int) {
        val bundle = Bundle()
        bundle.putInt(MYSCREEN_EXT_CMD, StopWatchCmdImpl.CMD_CLI_STOPWATCH_STOP)
        // Stop must send the same keys, because the receiving side redraws the notification from
        // them with the flag false.
        bundle.putInt(StopWatchCmdImpl.EXT_CMD_DOLAP_INDEX, lapNums)
        bundle.putLong(StopWatchCmdImpl.EXT_CMD_DOLAP_LAPTIME, mLapTime)
        bundle.putLong(StopWatchCmdImpl.EXT_CMD_DOLAP_CURTIME, curTime)
        bundle.putLong(StopWatchCmdImpl.EXT_CMD_DOLAP_TOTALTIME, mTotalTime)
        remoteChannel.transfer(bundle,::onRemoteError) {}
    }

    /**
     * Transfer errors are logged.
     */
    private fun onRemoteError(throwable: Throwable) {
        Log.w(TAG, "Remote transfer failed", throwable)
    }
}
