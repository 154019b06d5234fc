// Stand-in for the launcher plugin SDK's data-set-changed registry (the type of
// IRemoteChannel.dataSetChangedRegistry; its SDK name is not known), which comes from the
// launcher's maker and is not served by any registry.
package com.motorola.plugin.sdk.channel

import android.net.Uri
import android.os.Bundle

/**
 * Which card callback listens to which pushed URI. The host's channel calls notifyDataSetChanged
 * when the app pushes URIs; each callback gets the ones it registered for.
 */
class DataSetChangedRegistry {

    private val mCallbacks = LinkedHashMap<IDataSetChangedCallback, MutableSet<Uri>>()

    @Synchronized
    fun register(callback: IDataSetChangedCallback, uri: Uri) {
        mCallbacks.getOrPut(callback) { LinkedHashSet() }.add(uri)
    }

    fun register(callback: IDataSetChangedCallback, uris: Array<out Uri>) {
        uris.forEach { register(callback, it) }
    }

    @Synchronized
    fun unregister(callback: IDataSetChangedCallback, uri: Uri) {
        val uris = mCallbacks[callback] ?: return
        uris.remove(uri)
        if (uris.isEmpty()) {
            mCallbacks.remove(callback)
        }
    }

    fun unregister(callback: IDataSetChangedCallback, uris: Array<out Uri>) {
        uris.forEach { unregister(callback, it) }
    }

    fun notifyDataSetChanged(uris: List<Uri>, extra: Bundle) {
        val targets = synchronized(this) {
            mCallbacks.mapNotNull { (callback, registered) ->
                val matched = uris.filter { it in registered }
                if (matched.isEmpty()) null else callback to matched
            }
        }
        targets.forEach { (callback, matched) ->
            callback.onDataSetChanged(matched.toMutableList(), extra)
        }
    }

    fun notifyReceivedExtraData(extra: Bundle) {
        val targets = synchronized(this) { mCallbacks.keys.toList() }
        targets.forEach { it.onReceivedExtraData(extra) }
    }
}
