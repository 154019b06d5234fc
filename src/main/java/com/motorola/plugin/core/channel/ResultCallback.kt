/*
 * Binder callback that resumes the coroutine waiting on a remote call. If that continuation is
 * still active and the caller's class loader is still reachable, the bundle gets that loader, the
 * record gets a response time, and the continuation resumes with the data; otherwise it resumes
 * with a DeadObjectException.
 */
package com.motorola.plugin.core.channel

import android.os.Bundle
import android.os.DeadObjectException
import com.motorola.plugin.core.Level
import com.motorola.plugin.core.channel.AbstractCommonChannelImpl.RemoteChannelCaller
import com.motorola.plugin.core.trace
import com.motorola.plugin.sdk.channel.IRemoteCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ResultCallback(
    private val caller: RemoteChannelCaller,
    private val continuation: CancellableContinuation<Bundle>,
    private val record: RemoteChannelCaller.ActionRecord,
) : IRemoteCallback.Stub() {

    override fun sendResult(data: Bundle) {
        // Read once, so the null check and the assignment below see the same loader.
        val classLoader = caller.classLoaderRef.get()

        if (!continuation.isActive || classLoader == null) {
            // The waiting call was canceled or its class loader is gone
            trace(
                caller.logTag,
                Level.WARN,
                lazyMessage = CanceledResultMessage(caller, record)
            )

            continuation.resumeWithException(DeadObjectException())
        } else {
            // Set before handing the bundle on, so its values are unpacked with the caller's
            // classes.
            data.classLoader = classLoader

            trace(
                caller.logTag,
                Level.INFO,
                true,
                lazyMessage = ReceivedSequenceMessage(
                    caller = caller,
                    record = record,
                    sequence = data.getInt("com.motorola.plugin.extra.SEQUENCE", -1)
                )
            )

            record.responseTime = System.currentTimeMillis()
            continuation.resume(data)
        }
    }
}
