package com.motorola.plugin.core.retry

/**
 * One call made by a [Retryer]: either its result or the exception it threw.
 */
interface Attempt<V> {

    /** The result, or throws an ExecutionException wrapping the exception the call threw. */
    fun get(): V

    val result: V

    val exceptionCause: Throwable?

    val isException: Boolean

    val isResult: Boolean

    /** 1 for the first call. */
    val attemptNumber: Long

    val timeInMillsSinceFirstAttempt: Long
}
