// Stand-in for the launcher plugin SDK's IRemoteCallback (com.motorola.plugin.sdk.channel), which
// comes from the launcher's maker and is not served by any registry. Only the in-process form: the
// SDK's cross-process (AIDL) marshalling is not rebuilt.
package com.motorola.plugin.sdk.channel

import android.os.Binder
import android.os.Bundle

/**
 * Where the app's RemoteService sends its reply to one request of a host's channel.
 */
interface IRemoteCallback {

    fun sendResult(data: Bundle)

    /** The host implements this; it is the Binder handed along with a request. */
    abstract class Stub : Binder(), IRemoteCallback
}
