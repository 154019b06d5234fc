package com.motorola.plugin.core.retry

/**
 * Thrown by a [Retryer] when its stop strategy ends the retries or its wait is interrupted; the
 * last attempt's exception, if it threw one, is the cause.
 */
class RetryException(
    val numberOfFailedAttempts: Int,
    val lastFailedAttempt: Attempt<*>
) : Exception(
    "Retrying failed to complete successfully after $numberOfFailedAttempts attempts.",
    if (lastFailedAttempt.isException) lastFailedAttempt.exceptionCause else null
)
