/*
 * Adapts the plugin framework's view lifecycle to an ICliTimerCard. onCreate applies the DayNight
 * theme to the plugin context and picks BigTimerCard or CliTimerCard from
 * DensityUtils.isBigTimerEnabled(). It then calls the card's onCreate. Every later callback
 * forwards to that card, so onCreate must run before any of them. Null views and configurations
 * are dropped rather than forwarded.
 */
package com.motorola.plugin.venus

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.motorola.cn.deskclock.utils.DensityUtils
import com.motorola.plugin.aura.bigtimer.BigTimerCard
import com.motorola.plugin.sdk.annotations.Requires
import com.motorola.plugin.sdk.channel.IRemoteChannel
import com.motorola.plugins.CliTimerPlugin
import com.motorola.plugins.ViewTypePlugin
import com.motorola.plugins.ext.BaseViewTypePlugin

@Requires(target = CliTimerPlugin::class, version = 1)
class CliTimerPluginImpl : BaseViewTypePlugin(), CliTimerPlugin {

    companion object {
        private const val TAG: String = "TimerCliPluginImpl"
    }

    /**
     * Assigned only in onCreate; any other callback reaching this before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCliTimerCard : ICliTimerCard

    override fun onCreate(
        hostContext: Context?, pluginContext: Context?,
        remoteChannel: IRemoteChannel?
    ) {
        super.onCreate(hostContext, pluginContext, remoteChannel)
        pluginContext?.apply {
            setTheme(android.R.style.Theme_DeviceDefault_DayNight)
        }
        // pluginContext and remoteChannel are force-unwrapped in either branch, so a null in
        // either throws NullPointerException here.
        mCliTimerCard = if (DensityUtils.isBigTimerEnabled()) {
            BigTimerCard(pluginContext!!, remoteChannel!!)
        } else {
            CliTimerCard(pluginContext!!, remoteChannel!!)
        }
        mCliTimerCard.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        mCliTimerCard.onDestroy()
    }

    override fun onPluginShown() {
        super.onPluginShown()
        mCliTimerCard.onPluginShown()
    }

    override fun onPluginHidden() {
        super.onPluginHidden()
        mCliTimerCard.onPluginHidden()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // A null configuration is skipped, because the card's method is reached only through apply
        // on a non-null value.
        newConfig?.apply { mCliTimerCard.onConfigurationChange(this) }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        view?.apply { mCliTimerCard.onViewCreated(this, savedInstanceState) }
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Only inflater is force-unwrapped; a null container or savedInstanceState is passed
        // through unchanged.
        return mCliTimerCard.onCreateView(inflater!!, container, savedInstanceState)
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        mCliTimerCard.onMultiWindowModeChanged(isInMultiWindowMode)
    }

    override fun onRequestRefresh(
        animate: Boolean,
        receipt: ViewTypePlugin.OnRefreshCallback?
    ) {
        super.onRequestRefresh(animate, receipt)
        // The super call runs first, and then the same animate flag and receipt go to the card.
        mCliTimerCard.onRequestRefresh(animate, receipt)
    }
}
