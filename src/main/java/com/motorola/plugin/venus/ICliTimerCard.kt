/*
 * Lifecycle contract that CliTimerPluginImpl forwards its plugin callbacks to; BigTimerCard and
 * CliTimerCard both fulfil it. Unlike the plugin callbacks, view and layoutInflater are non-null
 * here.
 */
package com.motorola.plugin.venus

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.motorola.plugins.ViewTypePlugin

interface ICliTimerCard {

    fun onCreate()
    fun onDestroy()
    fun onPluginShown()
    fun onPluginHidden()
    fun onViewCreated(view: View, bundle: Bundle?)
    fun onCreateView(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        bundle: Bundle?
    ): View?
    fun onConfigurationChange(config: Configuration?)
    fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean)
    fun onRequestRefresh(animate: Boolean,
                         receipt: ViewTypePlugin.OnRefreshCallback?)
}
