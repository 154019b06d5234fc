/*
 * Runs one optimistic rebind attempt for a channel. It waits for a delay chosen from the device
 * state, then binds the remote channel through the channel's retry counter and logs the success.
 */
package com.motorola.plugin.core.channel

import com.motorola.plugin.core.Level
import com.motorola.plugin.core.trace

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.optimisticBindRetryBlock(impl: AbstractCommonChannelImpl) {
    val restricted = impl.deviceState.willRunInRestrictedMode(impl.context)
    // Restricted mode takes precedence over low RAM, so a low-RAM device not in restricted mode
    // gets the low-RAM delay and any other device gets the default.
    val delayDuration = when {
        restricted -> AbstractCommonChannelImpl.AUTO_REBIND_SERVICE_DELAY_MS_RESTRICT
        impl.deviceState.isLowRamDevice -> AbstractCommonChannelImpl.AUTO_REBIND_SERVICE_DELAY_MS_LOW_RAM
        else -> AbstractCommonChannelImpl.AUTO_REBIND_SERVICE_DELAY_MS
    }

    delay(delayDuration)
    // The block returns true after it binds and logs, and an exception from bindRemoteChannel
    // skips the success log.
    impl.retryCounter.call {
        impl.bindRemoteChannel("for optimistic bind")
        trace(impl.logTag, Level.INFO) { "[${impl.token}] Optimistic bind succeeded" }
        true
    }
}
