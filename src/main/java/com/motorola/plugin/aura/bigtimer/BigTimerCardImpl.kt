/*
 * Base big timer card that listens on the remote channel for five button URIs and for connection
 * status changes. onCreate registers this card for each URI, subscribes to connection status and
 * only then creates the data provider. onDestroy reverses the same registrations but does not
 * release the provider. The data-change, refresh, reconnect and configuration callbacks are empty
 * here, so subclasses supply any behaviour.
 */
package com.motorola.plugin.aura.bigtimer

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.motorola.cn.deskclock.timer.CliTrackingUris
import com.motorola.plugin.sdk.channel.IDataSetChangedCallback
import com.motorola.plugin.sdk.channel.IRemoteChannel
import com.motorola.plugin.sdk.channel.IRemoteChannelConnectionStatusCallback
import com.motorola.plugin.venus.ICliTimerCard
import com.motorola.plugins.ViewTypePlugin

abstract class BigTimerCardImpl(
    var context: Context,
    private val remoteChannel: IRemoteChannel
) : ICliTimerCard, IDataSetChangedCallback,
    IRemoteChannelConnectionStatusCallback {

    /**
     * Assigned only in onCreate, so calling getDataProvider earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataProvider: IBigTimerProvider

    fun getDataProvider(): IBigTimerProvider = dataProvider

    private val TAG = this.javaClass.simpleName
    private var mIsViewCreated = false

    override fun onCreate() {
        remoteChannel.dataSetChangedRegistry.register(this, CliTrackingUris.INSTANCE.bigTimerCloseUri)
        remoteChannel.dataSetChangedRegistry.register(this, CliTrackingUris.INSTANCE.timerBigTimerStartUri)
        remoteChannel.dataSetChangedRegistry.register(this, CliTrackingUris.INSTANCE.bigTimerAddOneUri)
        remoteChannel.dataSetChangedRegistry.register(this, CliTrackingUris.INSTANCE.bigTimerMinOneUri)
        remoteChannel.dataSetChangedRegistry.register(this, CliTrackingUris.INSTANCE.timerBigTimerPauseUri)
        remoteChannel.subscribeConnectStatus(this)
        dataProvider = IBigTimerProvider.Factory.create(context, remoteChannel)
    }

    /**
     * Must unregister exactly the URIs registered in onCreate; a URI added to only one of the two
     * lists leaves this card registered after destroy.
     */
    override fun onDestroy() {
        remoteChannel.dataSetChangedRegistry.unregister(this, CliTrackingUris.INSTANCE.bigTimerCloseUri)
        remoteChannel.dataSetChangedRegistry.unregister(this, CliTrackingUris.INSTANCE.timerBigTimerStartUri)
        remoteChannel.dataSetChangedRegistry.unregister(this, CliTrackingUris.INSTANCE.bigTimerAddOneUri)
        remoteChannel.dataSetChangedRegistry.unregister(this, CliTrackingUris.INSTANCE.bigTimerMinOneUri)
        remoteChannel.dataSetChangedRegistry.unregister(this, CliTrackingUris.INSTANCE.timerBigTimerPauseUri)
        remoteChannel.unsubscribeConnectStatus(this)
    }


    override fun onDataSetChanged(datasetUris: List<Uri>?, data: Bundle?) {
    }

    override fun onRequestRefresh(animate: Boolean, receipt: ViewTypePlugin.OnRefreshCallback?) {
    }

    /**
     * Only records that a view exists; subclasses that override this should call super to keep the
     * flag set.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        mIsViewCreated = true
    }

    override fun onRemoteChannelReconnected() {
    }

    override fun onConfigurationChange(config: Configuration?) {
    }
}
