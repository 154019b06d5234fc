package com.motorola.plugin.core.retry

operator fun WaitStrategy.plus(other: WaitStrategy): WaitStrategy = object : WaitStrategy {
    override fun computeSleepTime(failedAttempt: Attempt<*>): Long {
        // Both strategies see the same attempt; 100 ms plus 50 ms waits 150 ms.
        return this@plus.computeSleepTime(failedAttempt) +
                other.computeSleepTime(failedAttempt)
    }
}
