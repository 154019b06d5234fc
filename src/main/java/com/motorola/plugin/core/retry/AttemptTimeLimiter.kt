package com.motorola.plugin.core.retry

/**
 * Bounds how long one attempt of a [Retryer] may run.
 */
interface AttemptTimeLimiter<V> {

    suspend fun call(callable: suspend () -> V): V

    companion object {
        fun <V> noTimeLimit(): AttemptTimeLimiter<V> = object : AttemptTimeLimiter<V> {
            override suspend fun call(callable: suspend () -> V): V = callable()
        }
    }
}
