// Uses kotlinx.coroutines and stdlib internals
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine.support

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

object CoroutineBridge {
    /**
     * Runs block directly on the caller's thread with completion's context installed as thread
     * context, then delivers the outcome. A thrown exception resumes completion with failure, and
     * an immediate value resumes it with success. COROUTINE_SUSPENDED leaves resumption to the
     * suspended block itself.
     */
    fun <T> startCoroutine(block: suspend () -> T, completion: Continuation<T>) {
        // The continuation returned by the creation probe is used both for the call and for every
        // resume below.
        val wrappedCompletion = probeCoroutineCreated(completion)
        val result = try {
            val context = completion.context
            val oldValue = updateThreadContext(context, null)
            try {
                @Suppress("UNCHECKED_CAST")
                (block as Function1<Continuation<T>, Any?>).invoke(wrappedCompletion)
            } finally {
                // Thread context is restored before any resume happens, including when the block
                // throws.
                restoreThreadContext(context, oldValue)
            }
        } catch (throwable: Throwable) {
            wrappedCompletion.resumeWith(Result.failure(throwable))
            return
        }
        if (result !== COROUTINE_SUSPENDED) {
            @Suppress("UNCHECKED_CAST")
            val resumable = wrappedCompletion as Continuation<Any?>
            val successResult = Result.success(result)
            // The unchecked cast only widens the type, so the untyped result can be passed as a
            // success value.
            resumable.resumeWith(successResult)
        }
    }

    /**
     * Follows the same flow as startCoroutine, with receiver passed as the block's first argument.
     */
    fun <R, T> startCoroutineWithReceiver(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
        val wrappedCompletion = probeCoroutineCreated(completion)
        val result = try {
            val context = completion.context
            val oldValue = updateThreadContext(context, null)
            try {
                @Suppress("UNCHECKED_CAST")
                (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, wrappedCompletion)
            } finally {
                restoreThreadContext(context, oldValue)
            }
        } catch (throwable: Throwable) {
            wrappedCompletion.resumeWith(Result.failure(throwable))
            return
        }
        if (result !== COROUTINE_SUSPENDED) {
            @Suppress("UNCHECKED_CAST")
            val resumable = wrappedCompletion as Continuation<Any?>
            val successResult = Result.success(result)
            resumable.resumeWith(successResult)
        }
    }

    /**
     * Runs block with the scope coroutine as its continuation and returns either the result or
     * COROUTINE_SUSPENDED. A thrown exception is wrapped in CompletedExceptionally, so it
     * completes the coroutine like any other result.
     */
    internal fun <T, R> runWithScope(coroutine: ScopeCoroutine<R>, receiver: T, block: suspend T.() -> R): Any? {
        val result = try {
            @Suppress("UNCHECKED_CAST")
            (block as Function2<T, Continuation<R>, Any?>).invoke(receiver, coroutine)
        } catch (throwable: Throwable) { CompletedExceptionally(throwable) }
        if (result === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        // makeCompletingOnce returns COMPLETING_WAITING_CHILDREN while children still run, which
        // is reported as suspension. Otherwise the final state is unboxed, or its cause is thrown.
        val state = coroutine.makeCompletingOnce(result)
        return if (state === COMPLETING_WAITING_CHILDREN) COROUTINE_SUSPENDED else {
            if (state is CompletedExceptionally) throw state.cause
            state.unboxState()
        }
    }

    // Like runWithScope, but a timeout raised by this very coroutine does not propagate
    internal fun <T, R> runWithTimeoutScope(coroutine: ScopeCoroutine<R>, receiver: T, block: suspend T.() -> R): Any? {
        val result = try {
            @Suppress("UNCHECKED_CAST")
            (block as Function2<T, Continuation<R>, Any?>).invoke(receiver, coroutine)
        } catch (throwable: Throwable) { CompletedExceptionally(throwable) }
        if (result === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        val state = coroutine.makeCompletingOnce(result)
        return when {
            state === COMPLETING_WAITING_CHILDREN -> {
                COROUTINE_SUSPENDED
            }
            state is CompletedExceptionally -> {
                val error = state.cause
                // The timeout is swallowed only when it was raised for this same coroutine. In
                // that case the block's own outcome is returned, and the block's own exception is
                // rethrown if it failed. A timeout raised for any other coroutine still
                // propagates.
                if (error is TimeoutCancellationException && error.coroutine === coroutine) {
                    if (result is CompletedExceptionally) throw result.cause
                    result
                } else {
                    throw error
                }
            }
            else -> {
                state.unboxState()
            }
        }
    }

}
