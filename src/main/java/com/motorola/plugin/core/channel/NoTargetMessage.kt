/*
 * Builds the log text, tagged with caller token and record sequence, for a remote call that found
 * no valid target.
 */
package com.motorola.plugin.core.channel

import com.motorola.plugin.core.channel.AbstractCommonChannelImpl.RemoteChannelCaller

internal class NoTargetMessage(
    private val caller: RemoteChannelCaller,
    private val record: RemoteChannelCaller.ActionRecord
) : Function0<String> {
    override fun invoke(): String {
        return "[${caller.token}][${record.sequence}] Execute remote call, but no valid target for execute"
    }
}
