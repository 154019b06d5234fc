package com.motorola.plugin.core.retry

import java.util.concurrent.TimeUnit

/**
 * Defines under which conditions the retry should stop.
 */
interface StopStrategy {

    companion object {
        /**
         * Stops once the given [attemptNumber] is reached.
         */
        fun stopAfterAttempt(attemptNumber: Int): StopStrategy = object : StopStrategy {
            override fun shouldStop(failedAttempt: Attempt<*>): Boolean {
                // Inclusive check: stopAfterAttempt(3) returns true once the failed attempt is
                // numbered 3, so that attempt is the last.
                return failedAttempt.attemptNumber >= attemptNumber
            }
        }

        /**
         * Stops after given [duration].
         */
        fun stopAfterDelay(duration: Long, timeUnit: TimeUnit): StopStrategy = object : StopStrategy {
            override fun shouldStop(failedAttempt: Attempt<*>): Boolean {
                // Converted on every call, e.g. 2 SECONDS becomes 2000 ms; stops when elapsed time
                // reaches or passes that.
                return (failedAttempt.timeInMillsSinceFirstAttempt) >= timeUnit.toMillis(duration)
            }
        }

        /**
         * Call until the function is successful.
         */
        fun neverStop(): StopStrategy = object : StopStrategy {
            override fun shouldStop(failedAttempt: Attempt<*>): Boolean {
                // Ignores the attempt entirely.
                return false
            }
        }
    }

    /**
     * Whether to stop for the given attempt
     */
    fun shouldStop(failedAttempt: Attempt<*>): Boolean
}
