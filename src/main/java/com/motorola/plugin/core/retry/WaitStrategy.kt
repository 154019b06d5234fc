package com.motorola.plugin.core.retry

/**
 * How long a [Retryer] waits after a failed attempt before the next one.
 */
fun interface WaitStrategy {
    fun computeSleepTime(failedAttempt: Attempt<*>): Long

    companion object {
        fun noWait(): WaitStrategy = WaitStrategy { 0L }
    }
}

operator fun WaitStrategy.plus(other: WaitStrategy): WaitStrategy = object : WaitStrategy {
    override fun computeSleepTime(failedAttempt: Attempt<*>): Long {
        // Both strategies see the same attempt; 100 ms plus 50 ms waits 150 ms.
        return this@plus.computeSleepTime(failedAttempt) +
                other.computeSleepTime(failedAttempt)
    }
}
