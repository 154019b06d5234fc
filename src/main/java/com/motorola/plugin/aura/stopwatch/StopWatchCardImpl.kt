/*
 * Base card that links the stopwatch to the remote channel. onCreate registers this object for the
 * four stopwatch tracking URIs, subscribes to connection status and creates dataProvider.
 * onDestroy undoes those registrations and the subscription. Subclasses override onDataSetChanged
 * to react to the URIs.
 */
package com.motorola.plugin.aura.stopwatch

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.motorola.cn.deskclock.timer.CliTrackingUris
import com.motorola.plugin.sdk.channel.IDataSetChangedCallback
import com.motorola.plugin.sdk.channel.IRemoteChannel
import com.motorola.plugin.sdk.channel.IRemoteChannelConnectionStatusCallback
import com.motorola.plugins.ViewTypePlugin

abstract class StopWatchCardImpl(
    var context: Context,
    private val remoteChannel: IRemoteChannel
): IStopWatchCard, IDataSetChangedCallback,
    IRemoteChannelConnectionStatusCallback {
    private val TAG = this.javaClass.simpleName
    /**
     * Set only in onCreate, so any provider call before it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataProvider: IStopWatchProvider
    private var mIsViewCreated: Boolean = false

    override fun onConfigurationChange(config: Configuration?) {
    }

    /**
     * Each of the four URIs is registered separately, and onDestroy unregisters the same four so
     * callbacks stop reaching a destroyed card.
     */
    override fun onCreate() {
        remoteChannel.dataSetChangedRegistry.register(this, CliTrackingUris.INSTANCE.stopwatchCloseUri)
        remoteChannel.dataSetChangedRegistry.register(this, CliTrackingUris.INSTANCE.stopwatchLapUri)
        remoteChannel.dataSetChangedRegistry.register(this, CliTrackingUris.INSTANCE.stopwatchStartUri)
        remoteChannel.dataSetChangedRegistry.register(this, CliTrackingUris.INSTANCE.stopwatchPauseUri)
        remoteChannel.subscribeConnectStatus(this)
        dataProvider = IStopWatchProvider.create(context, remoteChannel)
    }

    /**
     * Empty here. StopWatchCard calls super and then handles the first URI itself.
     */
    override fun onDataSetChanged(datasetUris: MutableList<Uri>?, data: Bundle?) {
    }

    override fun onDestroy() {
        remoteChannel.dataSetChangedRegistry.unregister(this, CliTrackingUris.INSTANCE.stopwatchCloseUri)
        remoteChannel.dataSetChangedRegistry.unregister(this, CliTrackingUris.INSTANCE.stopwatchLapUri)
        remoteChannel.dataSetChangedRegistry.unregister(this, CliTrackingUris.INSTANCE.stopwatchStartUri)
        remoteChannel.dataSetChangedRegistry.unregister(this, CliTrackingUris.INSTANCE.stopwatchPauseUri)
        remoteChannel.unsubscribeConnectStatus(this)

    }

    override fun onRemoteChannelReconnected() {

    }

    override fun onRequestRefresh(animate: Boolean, receipt: ViewTypePlugin.OnRefreshCallback) {

    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        mIsViewCreated = true
    }


}
