/*
 * Handles a dataset change for a channel by tracing the changed URIs under the channel token. It
 * then passes those URIs and the extra bundle to the channel's dataset-changed registry.
 */
package com.motorola.plugin.core.channel

import android.net.Uri
import android.os.Bundle

import com.motorola.plugin.core.trace

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.handleDataSetChangedBlock(
    impl: AbstractCommonChannelImpl,
    dataset: List<Uri>,
    extra: Bundle
) {
    trace("Channel.Common") { "[${impl.token}] received dataset change $dataset" }
    impl.myDataSetChangedRegistry.notifyDataSetChanged(dataset, extra)
}
