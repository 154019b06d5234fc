/*
 * Builds the warning text for a result that arrived after cancellation, naming the caller token
 * and record sequence, only when invoked.
 */
package com.motorola.plugin.core.channel

import com.motorola.plugin.core.channel.AbstractCommonChannelImpl.RemoteChannelCaller

internal class CanceledResultMessage(
    private val caller: RemoteChannelCaller,
    private val record: RemoteChannelCaller.ActionRecord
) : Function0<String> {
    override fun invoke(): String {
        return "[${caller.token}][${record.sequence}] received results, but the source had been canceled"
    }
}
