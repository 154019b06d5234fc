/*
 * Abstract base for a timer card that, in onCreate, registers itself with the remote channel for
 * the close and add-one data-set URIs and for connection-status changes, then builds the data
 * provider from the context and the channel. onDestroy removes the same registrations. Most
 * callbacks are empty, so subclasses override those they need. onCreate must run before
 * getDataProvider, because the provider is only set there.
 */
package com.motorola.plugin.venus

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.motorola.plugin.sdk.channel.IDataSetChangedCallback
import com.motorola.plugin.sdk.channel.IRemoteChannel
import com.motorola.plugin.sdk.channel.IRemoteChannelConnectionStatusCallback
import com.motorola.plugins.ViewTypePlugin

abstract class CliTimerCardImpl(context: Context, private val remoteChannel: IRemoteChannel) : ICliTimerCard,
    IDataSetChangedCallback, IRemoteChannelConnectionStatusCallback {
	/**
	 * lateinit, so calling getDataProvider before onCreate throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var dataProvider: ICliTimerProvider

	fun getDataProvider(): ICliTimerProvider = dataProvider
	private var mIsViewCreated = false

	var context: Context = context

	override fun onCreate() {
		// The two URIs are registered in separate calls, and onDestroy unregisters each one the
		// same way, so every register has a matching unregister.
		remoteChannel.dataSetChangedRegistry.register(
			this,
			arrayOf(CliTimerCmdImpl.URI_CLI_TIMER_CLOSE))
		remoteChannel.dataSetChangedRegistry.register(
			this,
			arrayOf(CliTimerCmdImpl.URI_CLI_TIMER_ADD_ONE))
		remoteChannel.subscribeConnectStatus(this)
		// The provider is created only after the callbacks are in place.
		dataProvider = ICliTimerProvider.create(context, remoteChannel)
	}

	override fun onViewCreated(view: View, bundle: Bundle?) {
		mIsViewCreated = true
	}

	override fun onConfigurationChange(config: Configuration?) { }

	override fun onDataSetChanged(datasetUris: List<Uri>?, data: Bundle?) { }

	override fun onDestroy() {
		remoteChannel.dataSetChangedRegistry.unregister(this, arrayOf(CliTimerCmdImpl.URI_CLI_TIMER_CLOSE))
		remoteChannel.dataSetChangedRegistry.unregister(this, arrayOf(CliTimerCmdImpl.URI_CLI_TIMER_ADD_ONE))
		remoteChannel.unsubscribeConnectStatus(this)
	}

	override fun onRemoteChannelReconnected() { }

	override fun onRequestRefresh(animate: Boolean, receipt: ViewTypePlugin.OnRefreshCallback?) { }
}
