/*
 * Lists the timer commands and queries a card can send to the host. Queries deliver their answer
 * asynchronously through a callback instead of a return value. The Factory companion builds the
 * Bundle-based CliTimerInfoProvider around the given context and channel.
 */
package com.motorola.plugin.venus

import android.content.Context
import com.motorola.plugin.sdk.channel.IRemoteChannel

interface ICliTimerProvider {
    fun cliTimerStart()
    fun cliTimerStop(needUpdateLeftTime: Boolean, leftTime: Long)
    fun cliTimerCancel()
    fun cliTimerFinish()
    fun cliTimerCheckAlarm(callback: (Long) -> Unit)
    fun cliTimerGetAlarmCover(callback: (String) -> Unit)
    fun cliTimerAddOne()
    fun cliTimerCheckAlarmState(callback: (Int) -> Unit)
    fun cliTimerSetTime(allTime: Long)
    fun cliTimerGetAlarmSpanTime(callback: (Long) -> Unit)
    fun cliTimerGetAlarmPermissionStatus(callback: (Boolean) -> Unit)
    fun resumeAlarmTimer()
    fun cliTimerStartClock()

    companion object Factory {
        // Returns the concrete CliTimerInfoProvider type, not the interface.
        fun create(context: Context,
                   remoteChannel: IRemoteChannel): CliTimerInfoProvider =
            CliTimerInfoProvider(context, remoteChannel)
    }
}
