/*
 * Builds, when invoked, a token-tagged log line saying that optimistic binding is activating.
 */
package com.motorola.plugin.core.channel

internal class OptimisticBindActivatingMessage(
    private val impl: AbstractCommonChannelImpl
) : () -> String {
    override fun invoke(): String = "[${impl.token}] Optimistic binding is activating"
}
