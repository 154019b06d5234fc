/*
 * Serves as the plugin entry point for the stopwatch card. onCreate builds a StopWatchCard from
 * the plugin context and the remote channel, and every later lifecycle, view and configuration
 * callback is forwarded to that card. Because mStopWatchCard is lateinit, onCreate must run before
 * any other callback, or the first access throws.
 */
package com.motorola.plugin.aura.stopwatch

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.motorola.plugin.sdk.annotations.Requires
import com.motorola.plugin.sdk.channel.IRemoteChannel
import com.motorola.plugins.CliStopWatchPlugin
import com.motorola.plugins.ext.BaseViewTypePlugin

@Requires(version = 1, target = CliStopWatchPlugin::class)
class StopWatchPluginImpl : BaseViewTypePlugin(), CliStopWatchPlugin {

    private lateinit var mStopWatchCard: IStopWatchCard

    companion object {
        private const val TAG = "StopWatchPluginImpl"
    }

    override fun onCreate(
        hostContext: Context?,
        pluginContext: Context?,
        remoteChannel: IRemoteChannel?,
    ) {
        super.onCreate(hostContext, pluginContext, remoteChannel)
        // The theme is applied before the card is built, so the card receives an already themed
        // context.
        pluginContext?.setTheme(android.R.style.Theme_DeviceDefault_DayNight)
        // A null plugin context or channel fails here with a NullPointerException.
        mStopWatchCard = StopWatchCard(pluginContext!!, remoteChannel!!)
        mStopWatchCard.onCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // A null inflater fails here with a NullPointerException, while a null container is passed
        // through.
        return mStopWatchCard.onCreateView(inflater!!,container,savedInstanceState)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // A null configuration is skipped rather than forwarded. onViewCreated treats a null view
        // the same way.
        newConfig?.let {
            mStopWatchCard.onConfigurationChange(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mStopWatchCard.onDestroy()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        view?.let {
            mStopWatchCard.onViewCreated(it,savedInstanceState)
        }
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        mStopWatchCard.onMultiWindowModeChanged(isInMultiWindowMode)
    }

}
