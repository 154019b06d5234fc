package com.motorola.plugin.core.retry

import kotlinx.coroutines.delay

/**
 * How a [Retryer] waits between two attempts.
 */
interface BlockStrategy {

    suspend fun block(sleepTime: Long)

    companion object {
        /** Suspends the coroutine, without holding a thread, for the sleep time. */
        fun coroutineDelayStrategy(): BlockStrategy = object : BlockStrategy {
            override suspend fun block(sleepTime: Long) {
                delay(sleepTime)
            }
        }
    }
}
