/*
 * Connects the host's view-type plugin callbacks to a DefaultWorldClockCard, which owns the clock
 * behaviour. onCreate has to come before anything else. It calls the base class, applies the
 * DayNight theme to the plugin context, stores that context, then constructs the card and calls
 * its onCreate. All remaining callbacks, from view creation through refresh and visibility to
 * teardown, are relayed to the card as they arrive.
 */
package com.motorola.plugin.myscreen

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.motorola.plugin.myscreen.card.DefaultWorldClockCard
import com.motorola.plugin.myscreen.card.IWorldClockCard
import com.motorola.plugin.sdk.annotations.Requires
import com.motorola.plugin.sdk.channel.IRemoteChannel
import com.motorola.plugins.ViewTypePlugin
import com.motorola.plugins.WorldClockPlugin
import com.motorola.plugins.ext.BaseViewTypePlugin

@Suppress("unused")
@Requires(target = WorldClockPlugin::class, version = 3)
class WorldClockPluginImpl : BaseViewTypePlugin(), WorldClockPlugin {

    private lateinit var mPluginContext: Context
    /**
     * Holds the card for the whole plugin lifetime. It is lateinit, so any callback reaching it
     * before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var mClockCard: IWorldClockCard


    /**
     * Returns the plugin context kept in onCreate, not the host context that onCreate received.
     */
    override fun getHostContext(): Context = mPluginContext

    override fun onConfigurationChanged(config: Configuration) {
        mClockCard.onConfigurationChange(config)
    }

    override fun onCreate(hostContext: Context, pluginContext: Context, remoteChannel: IRemoteChannel) {
        super.onCreate(hostContext, pluginContext, remoteChannel)
        pluginContext.setTheme(android.R.style.Theme_DeviceDefault_DayNight)
        
        mPluginContext = pluginContext
        // The card receives this plugin instance together with the themed context and the remote
        // channel.
        val clockCard = DefaultWorldClockCard(this, mPluginContext, remoteChannel)
        mClockCard = clockCard
        clockCard.onCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup,
        bundle: Bundle?
    ): View? {
        return mClockCard.onCreateView(inflater, parent, bundle)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so the card is the last to release its state.
        mClockCard.onDestroy()
    }

    override fun onDestroyView() {
        mClockCard.onDestroyView()
    }

    override fun onPluginHidden() {
        mClockCard.onPluginHidden()
    }

    override fun onPluginShown() {
        mClockCard.onPluginShown()
    }

    override fun onRequestRefresh(animate: Boolean, receipt: ViewTypePlugin.OnRefreshCallback) {
        mClockCard.onRequestRefresh(animate, receipt)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        mClockCard.onViewCreated(view, bundle)
    }

}
