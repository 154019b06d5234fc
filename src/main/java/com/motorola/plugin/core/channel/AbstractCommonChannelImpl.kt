package com.motorola.plugin.core.channel

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import com.motorola.plugin.core.Level
import com.motorola.plugin.core.misc.DeviceState
import com.motorola.plugin.core.retry.RetryStrategy
import com.motorola.plugin.core.retry.Retryer
import com.motorola.plugin.core.retry.StopStrategy
import com.motorola.plugin.core.retry.WaitStrategy
import com.motorola.plugin.core.trace
import com.motorola.plugin.sdk.channel.DataSetChangedRegistry
import com.motorola.plugin.sdk.channel.IRemoteChannel
import com.motorola.plugin.sdk.channel.IRemoteChannelConnectionStatusCallback
import com.motorola.plugin.sdk.channel.IRemoteChannelTransfer
import com.motorola.plugin.sdk.channel.RemoteChannelRequestInfo
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

/**
 * The host's end of a card's IRemoteChannel. A card's request goes to the app's service on the IO
 * dispatcher, stamped with a sequence number; the reply comes back through a ResultCallback with
 * the plugin's class loader set, and reaches the card on the main thread. URIs the service pushes
 * go to the callbacks registered for them. When the service is lost the channel binds it again
 * through [retryCounter]. How the service is bound is up to the subclass.
 */
abstract class AbstractCommonChannelImpl(
    val context: Context,
    val token: String,
    pluginClassLoader: ClassLoader,
    remoteCallTimeoutMs: Long = REMOTE_CALL_TIMEOUT_MS
) : IRemoteChannel {

    val logTag: String = "Channel.Common"

    val myDataSetChangedRegistry = DataSetChangedRegistry()

    override val dataSetChangedRegistry: DataSetChangedRegistry
        get() = myDataSetChangedRegistry

    val deviceState = DeviceState(context)

    /** Binds a lost service again, waiting between failed binds, at most MAX_REBIND_ATTEMPTS times. */
    val retryCounter = Retryer<Boolean>(
        stopStrategy = StopStrategy.stopAfterAttempt(MAX_REBIND_ATTEMPTS),
        waitStrategy = WaitStrategy { AUTO_REBIND_SERVICE_DELAY_MS },
        retryStrategy = RetryStrategy { it.isException },
        listeners = emptyList()
    )

    @Volatile
    var retryCounterJob: Job? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val caller =
        RemoteChannelCaller(token, logTag, WeakReference(pluginClassLoader), remoteCallTimeoutMs)
    private val nextSequence = AtomicInteger()
    private val statusCallbacks = CopyOnWriteArraySet<IRemoteChannelConnectionStatusCallback>()
    private val bindLock = Mutex()

    @Volatile
    private var target: IRemoteChannelTransfer? = null

    /** null until the first connect, then whether the service is bound. */
    @Volatile
    private var connected: Boolean? = null

    @Volatile
    private var closed = false

    /** Whether the app's service is bound now. */
    val isConnected: Boolean
        get() = connected == true

    /** Binds the app's service for [reason]; null when it cannot be bound. */
    abstract suspend fun bindRemoteChannelLocked(reason: String): IRemoteChannelTransfer?

    /** Lets the bound service go. */
    protected abstract fun unbindRemoteChannelLocked()

    /** Binds the app's service now, so that its pushes reach the cards before any request. */
    fun connect() {
        scope.launch {
            runCatching { bindRemoteChannel("for connect") }.onFailure {
                trace(logTag, Level.WARN) { "[$token] connect failed $it" }
            }
        }
    }

    /** Binds the app's service unless it is bound; throws when it cannot be bound. */
    suspend fun bindRemoteChannel(reason: String) {
        bindLock.withLock {
            if (target != null) return
            val transfer = coroutineScope {
                BindRemoteChannelBlock(this@AbstractCommonChannelImpl, reason).invoke(this)
            } ?: throw RemoteException("[$token] cannot bind remote channel service $reason")
            target = transfer
            onConnect(true)
        }
    }

    /** Tells the connection-status callbacks, on the main thread, that the service came back or went away. */
    fun onConnect(remoteConnected: Boolean) {
        val previous = connected
        connected = remoteConnected
        if (previous == null || previous == remoteConnected) return
        scope.launch {
            statusCallbacks.forEach {
                if (remoteConnected) it.onRemoteChannelReconnected() else it.onRemoteChannelDisconnected()
            }
        }
    }

    /**
     * The bound service went away for [reason]: the cards are told, and unless the channel is
     * closed it binds the service again after a delay.
     */
    fun onRemoteChannelLost(reason: String) {
        trace(logTag, Level.WARN, lazyMessage = DisconnectionReasonMessage(this, reason))
        target = null
        try {
            unbindRemoteChannelLocked()
        } catch (e: Exception) {
            trace(logTag, Level.ERROR, lazyMessage = DisconnectionErrorMessage(this, e))
        }
        onConnect(false)
        if (closed) return
        trace(logTag, Level.INFO, lazyMessage = OptimisticBindActivatingMessage(this))
        retryCounterJob?.cancel()
        retryCounterJob = scope.launch(OptimisticBindExceptionHandler(this)) {
            trace(logTag, lazyMessage = OptimisticBindTryingMessage(this@AbstractCommonChannelImpl))
            optimisticBindRetryBlock(this@AbstractCommonChannelImpl)
        }
    }

    /** The service pushed [dataset]; the callbacks registered for those URIs get it on the main thread. */
    fun onRemoteDataSetChanged(dataset: List<Uri>, extra: Bundle) {
        scope.launch { handleDataSetChangedBlock(this@AbstractCommonChannelImpl, dataset, extra) }
    }

    override fun transfer(data: Bundle, onError: (Throwable) -> Unit, onReceived: (Bundle) -> Unit) {
        trace(logTag, lazyMessage = PreTransferMessage(this))
        val record = RemoteChannelCaller.ActionRecord(nextSequence.incrementAndGet())
        scope.launch {
            val result = runCatching {
                if (target == null) runCatching { bindRemoteChannel("for transfer") }
                val remote = target
                if (remote == null) {
                    trace(logTag, Level.WARN, lazyMessage = NoTargetMessage(caller, record))
                    throw RemoteException("[$token] no remote channel service")
                }
                PerformRemoteCallBlock(caller, RemoteChannelRequestInfo(data), record, remote).invoke(this)
            }
            trace(logTag, lazyMessage = PostTransferMessage(this@AbstractCommonChannelImpl, result.exceptionOrNull()))
            result.fold(onReceived, onError)
        }
    }

    override fun subscribeConnectStatus(callback: IRemoteChannelConnectionStatusCallback) {
        statusCallbacks.add(callback)
    }

    override fun unsubscribeConnectStatus(callback: IRemoteChannelConnectionStatusCallback) {
        statusCallbacks.remove(callback)
    }

    /** Unbinds the service and stops all work of this channel; it cannot be used again. */
    fun dispose() {
        if (closed) {
            trace(logTag, Level.WARN, lazyMessage = DisposeAlreadyClosedMessage(this))
            return
        }
        trace(logTag, Level.INFO, lazyMessage = DisposeClosingChannelMessage(this))
        closed = true
        retryCounterJob?.cancel()
        target = null
        unbindRemoteChannelLocked()
        scope.cancel()
        trace(logTag, Level.INFO, lazyMessage = DisposeClosedChannelMessage(this))
    }

    /**
     * Sends the requests of one channel and waits for their replies.
     */
    class RemoteChannelCaller(
        val token: String,
        val logTag: String,
        val classLoaderRef: WeakReference<ClassLoader>,
        private val timeoutMs: Long
    ) {

        /**
         * Hands [request] to [target] and suspends until the reply comes to a ResultCallback. A
         * request that gets no reply within the timeout ends with a TimeoutCancellationException,
         * so a command the service never answers does not keep the call waiting.
         */
        suspend fun executeRemoteCall(
            target: IRemoteChannelTransfer,
            request: RemoteChannelRequestInfo,
            record: ActionRecord
        ): Bundle = withTimeout(timeoutMs) {
            suspendCancellableCoroutine { continuation ->
                target.performRemoteCall(request, ResultCallback(this@RemoteChannelCaller, continuation, record))
            }
        }

        /** One request: its sequence number and when its reply came (0 until then). */
        class ActionRecord(val sequence: Int) {
            @Volatile
            var responseTime: Long = 0L
        }
    }

    companion object {
        const val AUTO_REBIND_SERVICE_DELAY_MS = 1_000L
        const val AUTO_REBIND_SERVICE_DELAY_MS_LOW_RAM = 5_000L
        const val AUTO_REBIND_SERVICE_DELAY_MS_RESTRICT = 30_000L
        const val MAX_REBIND_ATTEMPTS = 5
        const val REMOTE_CALL_TIMEOUT_MS = 10_000L
    }
}
