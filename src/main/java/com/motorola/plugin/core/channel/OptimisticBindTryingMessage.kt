/*
 * Builds, when invoked, a token-tagged log line announcing an attempt to optimistically bind the
 * remote channel service.
 */
package com.motorola.plugin.core.channel

internal class OptimisticBindTryingMessage(
    private val impl: AbstractCommonChannelImpl
) : () -> String {
    override fun invoke(): String =
        "[${impl.token}] try to optimistic bind remote channel service"
}
