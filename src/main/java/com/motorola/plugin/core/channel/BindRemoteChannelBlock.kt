package com.motorola.plugin.core.channel

import com.motorola.plugin.sdk.channel.IRemoteChannelTransfer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the bind on the Dispatchers.IO context. A null result from bindRemoteChannelLocked is
 * returned as is.
 */
internal class BindRemoteChannelBlock(
    private val impl: AbstractCommonChannelImpl,
    private val reason: String
) : suspend (CoroutineScope) -> IRemoteChannelTransfer? {
    override suspend fun invoke(scope: CoroutineScope): IRemoteChannelTransfer? {
        return withContext(
            Dispatchers.IO,
            BindRemoteChannelLockedBlock(
                impl = impl,
                reason = reason
            )
        )
    }
}
