/*
 * Builds, when invoked, a token-tagged log line marking the start of a transfer.
 */
package com.motorola.plugin.core.channel

internal class PreTransferMessage(
    private val impl: AbstractCommonChannelImpl
) : () -> String {
    override fun invoke(): String = "[${impl.token}] On start transfer"
}
