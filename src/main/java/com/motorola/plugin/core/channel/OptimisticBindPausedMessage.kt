/*
 * Builds, when invoked, a token-tagged log line saying that optimistic bind was skipped because
 * the channel is paused.
 */
package com.motorola.plugin.core.channel

private class OptimisticBindPausedMessage(
    private val impl: AbstractCommonChannelImpl
) : () -> String {
    override fun invoke(): String =
        "[${impl.token}] Ignore optimistic bind due to channel is in pause state"
}
