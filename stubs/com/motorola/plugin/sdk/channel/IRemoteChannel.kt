// Stand-in for the launcher plugin SDK's IRemoteChannel (com.motorola.plugin.sdk.channel), which
// comes from the launcher's maker and is not served by any registry. Kotlin, because the cards call
// transfer with named arguments. The host implements it.
package com.motorola.plugin.sdk.channel

import android.os.Bundle

/**
 * A card's line to the app that serves it (a RemoteService): requests go out through transfer,
 * pushes come back through dataSetChangedRegistry.
 */
interface IRemoteChannel {

    /** Where a card registers for the URIs the app pushes with RemoteService.notifyDataChanged. */
    val dataSetChangedRegistry: DataSetChangedRegistry

    /**
     * Sends [data] to the app's RemoteService.onRemoteRequest; its reply arrives in [onReceived],
     * a failure in [onError].
     */
    fun transfer(data: Bundle, onError: (Throwable) -> Unit, onReceived: (Bundle) -> Unit)

    fun subscribeConnectStatus(callback: IRemoteChannelConnectionStatusCallback)

    fun unsubscribeConnectStatus(callback: IRemoteChannelConnectionStatusCallback)
}
