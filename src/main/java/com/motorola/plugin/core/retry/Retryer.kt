/*
 * Retries a suspending action until the retry strategy stops matching the outcome, recording each
 * try's value or thrown error as an attempt. Each loop runs the action under the time limiter,
 * tells every listener, asks the retry strategy and then the stop strategy, and waits before the
 * next try. Each attempt carries its number and the milliseconds since the first try began. The
 * final attempt returns its value or rethrows its error wrapped in ExecutionException. Callers
 * outside coroutines reach the same loop through a Callable adapter and a blocking extension built
 * on runBlocking.
 */
package com.motorola.plugin.core.retry

import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking

class Retryer<V>(
    private val attemptTimeLimiter: AttemptTimeLimiter<V> = AttemptTimeLimiter.noTimeLimit(),
    private val stopStrategy: StopStrategy = StopStrategy.neverStop(),
    private val waitStrategy: WaitStrategy = WaitStrategy.noWait(),
    private val blockStrategy: BlockStrategy = BlockStrategy.coroutineDelayStrategy(),
    private val retryStrategy: RetryStrategy<V>,
    private val listeners: Collection<(Attempt<V>) -> Unit>
) {

    suspend fun call(callable: suspend CoroutineScope.() -> V): V {
        return coroutineScope {
            var attemptNumber = 1
            val startTime = System.nanoTime()
            var attempt: Attempt<V>
            while (true) {
                // Checked before every try, so a cancelled scope ends the loop even when the
                // strategies would retry.
                if (!isActive) throw CancellationException("Retry action was canceled")
                attempt = try {
                    val result = attemptTimeLimiter.call { callable(this@coroutineScope) }
                    ResultAttempt(result, attemptNumber.toLong(), TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime))
                } catch (e: Throwable) {
                    // Catching Throwable turns any error from the action, including a
                    // CancellationException it throws, into an attempt that the strategies judge.
                    ExceptionAttempt(e, attemptNumber.toLong(), TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime))
                }

                listeners.forEach { it.invoke(attempt) }

                // The retry check runs before the stop check. With a stop after 3 attempts, a
                // third attempt that does not match still returns normally, and a third that
                // matches throws RetryException(3, attempt).
                if (!retryStrategy.match(attempt)) break
                if (stopStrategy.shouldStop(attempt)) throw RetryException(attemptNumber, attempt)

                val sleepTime = waitStrategy.computeSleepTime(attempt)
                try {
                    blockStrategy.block(sleepTime)
                } catch (e: InterruptedException) {
                    // Restores the interrupt flag so callers further up still see the
                    // interruption.
                    Thread.currentThread().interrupt()
                    throw RetryException(attemptNumber, attempt)
                }
                attemptNumber++
            }
            // For an exception attempt, get throws the ExecutionException that wraps the original
            // cause.
            return@coroutineScope attempt.get()
        }
    }

    fun wrap(callable: Callable<V>): Callable<V> {
        return RetryerCallable(this, callable)
    }

    private class ResultAttempt<R>(
        override val result: R,
        override val attemptNumber: Long,
        override val timeInMillsSinceFirstAttempt: Long,
    ) : Attempt<R> {

        override fun get(): R {
            return result
        }

        override val exceptionCause: Throwable
            get() {
                throw IllegalStateException("The attempt resulted in a result, not in an exception")
            }

        override val isException: Boolean
            get() = false

        override val isResult: Boolean
            get() = true
    }

    private class ExceptionAttempt<R>(
        cause: Throwable,
        override val attemptNumber: Long,
        override val timeInMillsSinceFirstAttempt: Long,
    ) : Attempt<R> {

        /**
         * Built once, so every call to get throws the same instance.
         */
        private val e = ExecutionException(cause)

        @Throws(ExecutionException::class)
        override fun get(): R {
            throw e
        }

        override val exceptionCause: Throwable?
            get() = e.cause

        override val result: R
            get() {
                throw IllegalStateException("The attempt resulted in an exception, not in a result")
            }

        override val isException: Boolean
            get() = true

        override val isResult: Boolean
            get() = false
    }

    private class RetryerCallable<X>(
        private val retryer: Retryer<X>,
        private val callable: Callable<X>
    ) : Callable<X> {

        /**
         * Blocks the calling thread through all attempts and waits.
         */
        override fun call(): X = retryer.callBlocking { callable.call() }
    }
}

/**
 * Runs [callable] through this retryer, blocking the current thread until it finishes.
 */
fun <V> Retryer<V>.callBlocking(callable: () -> V): V = runBlocking { call { callable.invoke() } }
