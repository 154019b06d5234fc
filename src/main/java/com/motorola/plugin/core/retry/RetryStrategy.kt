package com.motorola.plugin.core.retry

/**
 * Decides whether a [Retryer] calls again after [match]ing an attempt.
 */
fun interface RetryStrategy<V> {
    fun match(attempt: Attempt<V>): Boolean
}
