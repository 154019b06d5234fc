/*
 * Runs a card's channel in the same process as the service: connect binds it, and the binder is
 * cast to the service's local binder to reach it directly. Each transfer is logged in requests and
 * becomes a closure that runs at once if bound, or is queued until the connection arrives. Replies
 * and pushed URIs are posted to the main looper, so tests must idle it before reading
 * repliesDelivered or the registry. disconnect detaches the listener, tells the service this
 * client left and unbinds.
 */
package com.motorola.plugin.host

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.motorola.plugin.sdk.channel.ClientId
import com.motorola.plugin.sdk.channel.DataSetChangedRegistry
import com.motorola.plugin.sdk.channel.IRemoteChannelConnectionStatusCallback
import com.motorola.plugin.sdk.channel.RemoteChannelRequestInfo
import com.motorola.plugin.sdk.channel.RemoteService

/**
 * The host's side of a card's channel, in the same process as the app: it binds the app's
 * RemoteService, hands it the card's requests, delivers its replies on the main thread and passes
 * its pushed URIs to the cards registered for them. Requests sent before the service is bound
 * wait for it.
 */
class InProcessRemoteChannel(private val context: Context) : HostChannel {

    override val dataSetChangedRegistry = DataSetChangedRegistry()

    /** Requests sent and replies delivered so far. */
    override val requests = mutableListOf<Bundle>()
    /**
     * Counted only when the posted reply runs on the main looper, not when the service answers.
     */
    override var repliesDelivered = 0
        private set

    private val mMainHandler = Handler(Looper.getMainLooper())
    private val mStatusCallbacks = mutableListOf<IRemoteChannelConnectionStatusCallback>()
    /**
     * Sends made while mService is null, run in order once the service connects.
     */
    private val mPending = mutableListOf<() -> Unit>()
    private var mService: RemoteService? = null

    /**
     * Each push becomes one registry notification with a one-URI list and an empty Bundle, posted
     * so it reaches cards on the main thread.
     */
    private val mDataChangedListener = RemoteService.DataChangedListener { uri: Uri ->
        mMainHandler.post { dataSetChangedRegistry.notifyDataSetChanged(listOf(uri), Bundle()) }
    }

    private val mConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            // The cast holds only for a service bound in this process; a binder of another type
            // throws here.
            val service = (binder as RemoteService.LocalBinder).service
            mService = service
            service.addDataChangedListener(mDataChangedListener)
            // The listener is added before onConnected, so pushes the service makes while
            // connecting already reach the registry.
            service.onConnected(CLIENT_ID)
            // mService is set before the queue drains, so a transfer made during draining is sent
            // directly rather than queued and then cleared.
            mPending.toList().forEach { it() }
            mPending.clear()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            mService?.removeDataChangedListener(mDataChangedListener)
            mService = null
            // Iterates a copy so a callback may unsubscribe itself while being notified.
            mStatusCallbacks.toList().forEach { it.onRemoteChannelDisconnected() }
        }
    }

    /**
     * If this returns false nothing is bound, and queued requests never run.
     */
    fun connect(serviceClass: Class<out RemoteService>): Boolean {
        return context.bindService(Intent(context, serviceClass), mConnection, Context.BIND_AUTO_CREATE)
    }

    fun disconnect() {
        mService?.let {
            it.removeDataChangedListener(mDataChangedListener)
            it.onDisconnected(ClientId(CLIENT_ID))
        }
        mService = null
        // Unbinds even when no connection has arrived yet.
        context.unbindService(mConnection)
    }

    override fun transfer(data: Bundle, onError: (Throwable) -> Unit, onReceived: (Bundle) -> Unit) {
        // Copies the caller's mappings, so later edits to data change neither the logged nor the
        // sent request.
        val request = Bundle(data)
        requests.add(request)
        val send = {
            try {
                // Errors thrown while sending reach onError synchronously; replies arrive later,
                // on the main looper.
                mService!!.onRemoteRequest(RemoteChannelRequestInfo(request)) { reply ->
                    mMainHandler.post {
                        repliesDelivered++
                        onReceived(reply)
                    }
                }
            } catch (e: Exception) {
                onError(e)
            }
        }
        if (mService == null) mPending.add(send) else send()
    }

    override fun subscribeConnectStatus(callback: IRemoteChannelConnectionStatusCallback) {
        mStatusCallbacks.add(callback)
    }

    override fun unsubscribeConnectStatus(callback: IRemoteChannelConnectionStatusCallback) {
        mStatusCallbacks.remove(callback)
    }

    companion object {
        const val CLIENT_ID = "example-host"
    }
}
