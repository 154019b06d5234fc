/*
 * Moves a remote call onto Dispatchers.IO: the block captures the caller, request, record and
 * target and hands them to a PerformRemoteCallTransferBlock run through withContext.
 */
package com.motorola.plugin.core.channel

import android.os.Bundle
import com.motorola.plugin.core.channel.AbstractCommonChannelImpl.RemoteChannelCaller
import com.motorola.plugin.sdk.channel.IRemoteChannelTransfer
import com.motorola.plugin.sdk.channel.RemoteChannelRequestInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PerformRemoteCallBlock(
    private val caller: RemoteChannelCaller,
    private val request: RemoteChannelRequestInfo,
    private val record: RemoteChannelCaller.ActionRecord,
    private val target: IRemoteChannelTransfer,
) : suspend (CoroutineScope) -> Bundle {
    /**
     * The scope parameter goes unused; the Bundle comes straight from the transfer block, and any
     * exception it throws reaches whoever invoked this block.
     */
    override suspend fun invoke(scope: CoroutineScope): Bundle {
        // The call suspends until the transfer block finishes on the Dispatchers.IO context.
        return withContext(
            Dispatchers.IO,
            PerformRemoteCallTransferBlock(
                caller = caller,
                request = request,
                record = record,
                target = target
            )
        )
    }
}
