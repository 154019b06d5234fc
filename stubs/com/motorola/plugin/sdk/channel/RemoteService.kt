// Stand-in for the launcher plugin SDK's RemoteService (com.motorola.plugin.sdk.channel), which
// comes from the launcher's maker and is not served by any registry. The SDK's cross-process
// binding is not rebuilt: a host in the same process binds it and gets LocalBinder.
package com.motorola.plugin.sdk.channel

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's end of the cards' channel: a bound Service that answers the requests cards send
 * (onRemoteRequest, reply through RemoteAppResolutionCallback) and pushes URIs to them
 * (notifyDataChanged).
 */
abstract class RemoteService : Service() {

    fun interface RemoteAppResolutionCallback {
        fun onReplyToRemoteApp(data: Bundle)
    }

    /** A host's channel listens here for the URIs notifyDataChanged pushes. */
    fun interface DataChangedListener {
        fun onDataChanged(uri: Uri)
    }

    inner class LocalBinder : Binder(), IRemoteChannelTransfer {
        val service: RemoteService
            get() = this@RemoteService

        override fun performRemoteCall(request: RemoteChannelRequestInfo, callback: IRemoteCallback) {
            val sequence = request.bundle.getInt(IRemoteChannelTransfer.EXTRA_SEQUENCE, -1)
            onRemoteRequest(request) { reply ->
                reply.putInt(IRemoteChannelTransfer.EXTRA_SEQUENCE, sequence)
                callback.sendResult(reply)
            }
        }
    }

    private val mBinder = LocalBinder()
    private val mDataChangedListeners = CopyOnWriteArrayList<DataChangedListener>()

    override fun onBind(intent: Intent?): IBinder? = mBinder

    /** Called by the host's channel once it is connected. */
    open fun onConnected(clientId: String) {
    }

    /** Called by the host's channel when it goes away. */
    open fun onDisconnected(clientId: ClientId) {
    }

    abstract fun onRemoteRequest(
        requestInfo: RemoteChannelRequestInfo,
        replyCallback: RemoteAppResolutionCallback
    )

    /** Pushes [uri] to every connected channel, which hands it to the cards registered for it. */
    fun notifyDataChanged(uri: Uri) {
        mDataChangedListeners.forEach { it.onDataChanged(uri) }
    }

    fun addDataChangedListener(listener: DataChangedListener) {
        mDataChangedListeners.addIfAbsent(listener)
    }

    fun removeDataChangedListener(listener: DataChangedListener) {
        mDataChangedListeners.remove(listener)
    }
}
