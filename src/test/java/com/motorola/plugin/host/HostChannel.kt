package com.motorola.plugin.host

import android.os.Bundle
import com.motorola.plugin.sdk.channel.IRemoteChannel

/** The channel a host hands to its cards, as the tests see it: the requests sent, the replies delivered. */
interface HostChannel : IRemoteChannel {
    val requests: List<Bundle>
    val repliesDelivered: Int
}
