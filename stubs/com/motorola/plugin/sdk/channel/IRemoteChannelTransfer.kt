// Stand-in for the launcher plugin SDK's IRemoteChannelTransfer (com.motorola.plugin.sdk.channel),
// which comes from the launcher's maker and is not served by any registry. Only the in-process form:
// the SDK's cross-process (AIDL) marshalling is not rebuilt, and the name of its method is not known
// (performRemoteCall is this stand-in's).
package com.motorola.plugin.sdk.channel

/**
 * What a host's channel gets when it binds the app's RemoteService: it hands requests over and
 * names the callback the reply goes to.
 */
interface IRemoteChannelTransfer {

    /**
     * Passes [request] to RemoteService.onRemoteRequest; the reply, carrying the request's
     * SEQUENCE, goes to [callback]. A request the service does not answer gets no call.
     */
    fun performRemoteCall(request: RemoteChannelRequestInfo, callback: IRemoteCallback)

    companion object {
        /** Int a host stamps on each request; the reply carries it back. */
        const val EXTRA_SEQUENCE = "com.motorola.plugin.extra.SEQUENCE"
    }
}
