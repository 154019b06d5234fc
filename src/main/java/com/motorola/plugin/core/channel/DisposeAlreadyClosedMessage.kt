/*
 * Produces, only when invoked, a token-tagged log line warning that an already closed channel was
 * closed again.
 */
package com.motorola.plugin.core.channel

internal class DisposeAlreadyClosedMessage(
    private val impl: AbstractCommonChannelImpl
) : () -> String {
    override fun invoke(): String =
        "[${impl.token}] Attempts to close an already closed channel"
}
