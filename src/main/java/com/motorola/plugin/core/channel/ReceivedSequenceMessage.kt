/*
 * Builds the info text for a received result, pairing the record's sequence with the one read back
 * from the response bundle.
 */
package com.motorola.plugin.core.channel

import com.motorola.plugin.core.channel.AbstractCommonChannelImpl.RemoteChannelCaller

internal class ReceivedSequenceMessage(
    private val caller: RemoteChannelCaller,
    private val record: RemoteChannelCaller.ActionRecord,
    private val sequence: Int
) : Function0<String> {
    override fun invoke(): String {
        return "[${caller.token}][${record.sequence}] received remote channel service seq:${sequence} results"
    }
}
