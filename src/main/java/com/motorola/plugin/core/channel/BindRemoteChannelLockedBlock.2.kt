package com.motorola.plugin.core.channel

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.bindRemoteChannelLockedBlock(
    reason: String,
    impl: AbstractCommonChannelImpl
) {
    // An empty reason means no remote connection, so pending retries are cancelled first.
    val remoteConnected = reason.isNotEmpty()
    if (!remoteConnected) impl.retryCounterJob?.cancel()
    impl.onConnect(remoteConnected)
}
