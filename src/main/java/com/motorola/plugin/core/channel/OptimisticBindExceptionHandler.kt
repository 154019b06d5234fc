/*
 * Acts as a coroutine exception handler for optimistic bind retries. When it is installed in a
 * coroutine context, it receives uncaught failures and logs them at error level under the
 * channel's log tag and token.
 */
package com.motorola.plugin.core.channel

import com.motorola.plugin.core.Level
import com.motorola.plugin.core.trace

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

internal class OptimisticBindExceptionHandler(
    private val impl: AbstractCommonChannelImpl
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * Only logs the throwable and never rethrows it.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        trace(impl.logTag, Level.ERROR) { "[${impl.token}] Optimistic bind retry error $exception" }
    }
}
