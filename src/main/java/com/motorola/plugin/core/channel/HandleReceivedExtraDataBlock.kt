/*
 * Logs that extra data arrived for a channel, tagged with its token, and then hands the bundle to
 * the channel's dataset-changed registry.
 */
package com.motorola.plugin.core.channel

import android.os.Bundle

import com.motorola.plugin.core.trace

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.handleReceivedExtraDataBlock(
    impl: AbstractCommonChannelImpl,
    extra: Bundle
) {
    trace("Channel.Common") { "[${impl.token}] received extra data" }
    impl.myDataSetChangedRegistry.notifyReceivedExtraData(extra)
}
