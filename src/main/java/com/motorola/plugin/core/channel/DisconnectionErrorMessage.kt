/*
 * Builds, only when invoked, a log line tagged with the channel token that reports a failed
 * disconnect and its exception.
 */
package com.motorola.plugin.core.channel

internal class DisconnectionErrorMessage(
    private val impl: AbstractCommonChannelImpl,
    private val e: Exception
) : () -> String {
    override fun invoke(): String = "[${impl.token}] Disconnect error $e"
}
