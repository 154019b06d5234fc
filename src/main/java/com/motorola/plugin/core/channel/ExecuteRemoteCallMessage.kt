/*
 * Builds the verbose log text for the start of a remote call, tagged with caller token and record
 * sequence, when invoked.
 */
package com.motorola.plugin.core.channel

import com.motorola.plugin.core.channel.AbstractCommonChannelImpl.RemoteChannelCaller

internal class ExecuteRemoteCallMessage(
    private val caller: RemoteChannelCaller,
    private val record: RemoteChannelCaller.ActionRecord
) : Function0<String> {
    override fun invoke(): String {
        return "[${caller.token}][${record.sequence}] Execute remote call"
    }
}
