/*
 * Runs one remote call: logs its start, stamps the request bundle with the record's sequence, then
 * returns the Bundle from the caller's executeRemoteCall. PerformRemoteCallBlock runs it on
 * Dispatchers.IO.
 */
package com.motorola.plugin.core.channel

import android.os.Bundle
import com.motorola.plugin.core.Level
import com.motorola.plugin.core.channel.AbstractCommonChannelImpl.RemoteChannelCaller
import com.motorola.plugin.core.trace
import com.motorola.plugin.sdk.channel.IRemoteChannelTransfer
import com.motorola.plugin.sdk.channel.RemoteChannelRequestInfo
import kotlinx.coroutines.CoroutineScope

internal class PerformRemoteCallTransferBlock(
    private val caller: RemoteChannelCaller,
    private val request: RemoteChannelRequestInfo,
    private val record: RemoteChannelCaller.ActionRecord,
    private val target: IRemoteChannelTransfer,
) : suspend (CoroutineScope) -> Bundle {
    override suspend fun invoke(scope: CoroutineScope): Bundle {
        // The message is passed as a Function0, so its string is formed only if trace invokes it.
        trace(
            caller.logTag,
            Level.VERBOSE,
            true,
            lazyMessage = ExecuteRemoteCallMessage(caller, record)
        )

        // Tag the request with the record's sequence so the response can be matched
        val sequence = record.sequence
        // This writes into the request's own bundle; ResultCallback reads the same key back, with
        // -1 when absent.
        request.bundle.putInt("com.motorola.plugin.extra.SEQUENCE", sequence)

        return caller.executeRemoteCall(
            target,
            request,
            record
        )
    }
}
