/*
 * Builds, when invoked, a token-tagged log line for the end of a transfer, which reports the error
 * when one is given and success when it is null.
 */
package com.motorola.plugin.core.channel

internal class PostTransferMessage(
    private val impl: AbstractCommonChannelImpl,
    private val error: Throwable?
) : () -> String {
    override fun invoke(): String =
        "[${impl.token}] On finish transfer, [${if (error != null) "occur error $error" else "success"}]"
}
