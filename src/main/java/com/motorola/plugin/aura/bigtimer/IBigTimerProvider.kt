/*
 * Declares the timer commands a remote host can be sent, plus a factory that builds the concrete
 * provider over a given context and remote channel.
 */
package com.motorola.plugin.aura.bigtimer

import android.content.Context
import com.motorola.plugin.sdk.channel.IRemoteChannel

interface IBigTimerProvider {

    fun cliTimerStart(leftTime: Long, totalTime: Long)
    fun cliTimerStop(leftTime: Long, totalTime: Long)
    fun cliTimerFinish(leftTime: Long, totalTime: Long, isShowFullScreen: Boolean)
    fun cliTimerClose()
    fun cliTimerOnCreateView()
    fun cliTimerGetRingPath(callback: ((String) -> Unit))

    companion object Factory {

        // Returns the concrete BigTimerInfoProvider type, not the interface, and builds a new
        // instance on each call.
        fun create(context: Context, remoteChannel: IRemoteChannel): BigTimerInfoProvider {

            return BigTimerInfoProvider(context, remoteChannel)
        }
    }
}
