/*
 * Receives stopwatch panel actions (start, stop, lap, close), each with the panel's current time,
 * lap time, total time and lap count. The companion factory builds the StopWatchInfoProvider
 * implementation from a context and a remote channel.
 */
package com.motorola.plugin.aura.stopwatch

import android.content.Context

import com.motorola.plugin.sdk.channel.IRemoteChannel

interface IStopWatchProvider {
    fun panelClickClose()
    fun panelClickDoLap(curTime: Long, mLapTime: Long, mTotalTime: Long, lapNums: Int)
    fun panelClickStart(curTime: Long, mLapTime: Long, mTotalTime: Long, lapNums: Int)
    fun panelClickStop(curTime: Long, mLapTime: Long, mTotalTime: Long, lapNums: Int)

    companion object Factory {
        fun create(context: Context, remoteChannel: IRemoteChannel): StopWatchInfoProvider {
            return StopWatchInfoProvider(context, remoteChannel)
        }
    }
}
