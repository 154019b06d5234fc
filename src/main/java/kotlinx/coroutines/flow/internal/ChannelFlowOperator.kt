package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * Channel flow that wraps an [upstream] flow. Without extra buffering it collects the upstream
 * directly in the caller's context where possible, otherwise it falls back to [ChannelFlow].
 */
abstract class ChannelFlowOperator<S, T>(
    @JvmField protected val upstream: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    /**
     * Only without extra buffering may the upstream run in the caller's coroutine. Any other
     * capacity always goes through the channel-based path in the superclass.
     */
    override suspend fun collect(collector: FlowCollector<T>) {
        if (capacity == Channel.OPTIONAL_CHANNEL) { // fast-path for lambdas that don't use extra buffering
            val collectContext = coroutineContext
            val newContext = collectContext + context // compute resulting collect context
            // Equal contexts mean nothing would change, so the upstream is collected in place with
            // no channel and no new coroutine.
            if (newContext == collectContext) {
                return flowCollect(collector) // fast-path without changing of the context
            } else if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                return collectWithContextUndispatched(collector, newContext)
            }
            // The dispatchers differ: fall back to the general implementation of [ChannelFlow]
        }
        super.collect(collector)
    }

    protected abstract suspend fun flowCollect(collector: FlowCollector<T>)

    /**
     * In the channel path each emitted value is sent into the producer scope.
     */
    protected override suspend fun collectTo(scope: ProducerScope<T>) =
        flowCollect(SendingCollector(scope))

    // Same dispatcher but a different context: switch to the new context without dispatching
    private suspend fun collectWithContextUndispatched(collector: FlowCollector<T>, newContext: CoroutineContext) {
        // The block runs in newContext, so emissions are wrapped to reach the downstream collector
        // back in the caller's context.
        val originalContextCollector = collector.withUndispatchedContextCollector(coroutineContext)
        withContextUndispatched(newContext, originalContextCollector, block = {
            flowCollect(it)
        })
    }

    override fun toString(): String = "$upstream -> ${super.toString()}"
}
