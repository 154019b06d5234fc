/*
 * Builds, when invoked, a token-tagged log line reporting that the channel closed.
 */
package com.motorola.plugin.core.channel

internal class DisposeClosedChannelMessage(
    private val impl: AbstractCommonChannelImpl
) : () -> String {
    override fun invoke(): String = "[${impl.token}] Closed channel"
}
