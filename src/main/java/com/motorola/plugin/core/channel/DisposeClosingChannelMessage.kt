/*
 * Builds, when invoked, a token-tagged log line reporting that the channel is closing.
 */
package com.motorola.plugin.core.channel

internal class DisposeClosingChannelMessage(
    private val impl: AbstractCommonChannelImpl
) : () -> String {
    override fun invoke(): String = "[${impl.token}] Closing channel"
}
