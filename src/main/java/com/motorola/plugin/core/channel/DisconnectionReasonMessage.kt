/*
 * Supplies a log line, built only when invoked and prefixed by the channel token, that states why
 * the remote channel service was disconnected.
 */
package com.motorola.plugin.core.channel

internal class DisconnectionReasonMessage(
    private val impl: AbstractCommonChannelImpl,
    private val reason: String
) : () -> String {
    override fun invoke(): String =
        "[${impl.token}] Disconnect to remote channel service due to $reason"
}
