/*
 * Binds the app's service with bindService and waits up to BIND_TIMEOUT_MS for its binder, which
 * must itself be the IRemoteChannelTransfer. A LocalBinder also yields the RemoteService, which
 * gets the data-changed listener and the token. Disconnect and binding-death callbacks from the
 * current connection report the loss to the base class, which then binds again. Unbinding removes
 * the listener and tells the service that the client has left.
 */
package com.motorola.plugin.core.channel

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import com.motorola.plugin.sdk.channel.ClientId
import com.motorola.plugin.sdk.channel.IRemoteChannelTransfer
import com.motorola.plugin.sdk.channel.RemoteService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * A channel to an app's RemoteService bound with [serviceIntent] in the host's own process; the
 * service's pushes go to the cards' registered callbacks.
 */
class RemoteServiceChannelImpl(
    context: Context,
    private val serviceIntent: Intent,
    token: String,
    pluginClassLoader: ClassLoader,
    remoteCallTimeoutMs: Long = REMOTE_CALL_TIMEOUT_MS
) : AbstractCommonChannelImpl(context, token, pluginClassLoader, remoteCallTimeoutMs) {

    @Volatile
    private var connection: ServiceConnection? = null

    @Volatile
    private var service: RemoteService? = null

    private val dataChangedListener = RemoteService.DataChangedListener { uri ->
        onRemoteDataSetChanged(listOf(uri), Bundle())
    }

    override suspend fun bindRemoteChannelLocked(reason: String): IRemoteChannelTransfer? {
        val bound = CompletableDeferred<IBinder?>()
        val conn = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                (binder as? RemoteService.LocalBinder)?.service?.let {
                    service = it
                    it.addDataChangedListener(dataChangedListener)
                    it.onConnected(token)
                }
                bound.complete(binder)
            }

            override fun onServiceDisconnected(name: ComponentName) {
                // The identity check ignores callbacks from a connection that has already been
                // replaced or unbound, so a stale one cannot tear down a newer bind.
                if (connection === this) onRemoteChannelLost("service disconnected")
            }

            override fun onBindingDied(name: ComponentName) {
                if (connection === this) onRemoteChannelLost("binding died")
            }

            override fun onNullBinding(name: ComponentName) {
                bound.complete(null)
            }
        }
        connection = conn
        if (!context.bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE)) {
            connection = null
            return null
        }
        // A binder that is not an IRemoteChannelTransfer, a null binding, or no reply within 5 s
        // all give null, and the half-made binding is then released.
        val transfer = withTimeoutOrNull(BIND_TIMEOUT_MS) { bound.await() } as? IRemoteChannelTransfer
        if (transfer == null) unbindRemoteChannelLocked()
        return transfer
    }

    override fun unbindRemoteChannelLocked() {
        // Returns at once when nothing is bound, so a second call unbinds nothing.
        val conn = connection ?: return
        connection = null
        service?.let {
            it.removeDataChangedListener(dataChangedListener)
            it.onDisconnected(ClientId(token))
        }
        service = null
        context.unbindService(conn)
    }

    companion object {
        const val BIND_TIMEOUT_MS = 5_000L
    }
}
