/*
 * Wraps core's RemoteServiceChannelImpl as a HostChannel, so the card tests can use core's real
 * channel while still recording every request and counting replies. transfer logs each request
 * before passing it to core, and it wraps the reply callback to count the reply; the error
 * callback is passed through unchanged. Subscriptions and the data-set-changed registry go
 * straight to core. CardHost.connectCore connects core and waits for isConnected before it hands
 * the host out.
 */
package com.motorola.plugin.host

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.motorola.plugin.core.channel.RemoteServiceChannelImpl
import com.motorola.plugin.sdk.channel.IRemoteChannel
import com.motorola.plugin.sdk.channel.IRemoteChannelConnectionStatusCallback
import com.motorola.plugin.sdk.channel.RemoteService

/**
 * core's own channel (RemoteServiceChannelImpl) bound to the app's service, counting what passes
 * through it: requests go out on core's IO dispatcher, replies and pushes come back on the main
 * thread.
 */
class CoreChannel(context: Context, serviceClass: Class<out RemoteService>, classLoader: ClassLoader) : HostChannel {

    /**
     * No call timeout is passed here, so core's default value for that parameter applies.
     */
    val core = RemoteServiceChannelImpl(context, Intent(context, serviceClass), CLIENT_ID, classLoader)

    private val mRequests = mutableListOf<Bundle>()
    override val requests: List<Bundle> get() = mRequests
    override var repliesDelivered = 0
        private set

    override val dataSetChangedRegistry get() = core.dataSetChangedRegistry

    override fun transfer(data: Bundle, onError: (Throwable) -> Unit, onReceived: (Bundle) -> Unit) {
        // Logged before the call, so a request is listed even if it later fails or gets no reply.
        mRequests.add(data)
        core.transfer(data, onError) { reply ->
            repliesDelivered++
            onReceived(reply)
        }
    }

    override fun subscribeConnectStatus(callback: IRemoteChannelConnectionStatusCallback) =
        core.subscribeConnectStatus(callback)

    override fun unsubscribeConnectStatus(callback: IRemoteChannelConnectionStatusCallback) =
        core.unsubscribeConnectStatus(callback)

    companion object {
        const val CLIENT_ID = "example-host"
    }
}
