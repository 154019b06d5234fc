/*
 * Wraps a call to bindRemoteChannelLocked on the given channel as a suspend block, with the bind
 * reason captured for when a coroutine runs it.
 */
package com.motorola.plugin.core.channel

import com.motorola.plugin.sdk.channel.IRemoteChannelTransfer
import kotlinx.coroutines.CoroutineScope

internal class BindRemoteChannelLockedBlock(
    private val impl: AbstractCommonChannelImpl,
    private val reason: String
) : suspend (CoroutineScope) -> IRemoteChannelTransfer? {
    override suspend fun invoke(scope: CoroutineScope): IRemoteChannelTransfer? {
        // Hands back the remote transfer, or null, exactly as the channel reports it.
        return impl.bindRemoteChannelLocked(reason)
    }
}

private suspend fun CoroutineScope.bindRemoteChannelLockedBlock(
    reason: String,
    impl: AbstractCommonChannelImpl
) {
    val remoteConnected = reason.isNotEmpty()
    if (!remoteConnected) impl.retryCounterJob?.cancel()
    impl.onConnect(remoteConnected)
}
