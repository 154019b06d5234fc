/*
 * Lifecycle contract for a stopwatch card: creation, view inflation and view-created callbacks,
 * configuration and multi-window changes, refresh requests and destruction. StopWatchCardImpl
 * implements all but onCreateView and onMultiWindowModeChanged, which StopWatchCard provides.
 */
package com.motorola.plugin.aura.stopwatch

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.motorola.plugins.ViewTypePlugin

interface IStopWatchCard {
    fun onConfigurationChange(config: Configuration?)

    fun onCreate()

    fun onCreateView(layoutInflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View

    fun onDestroy()

    fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean)

    fun onRequestRefresh(animate: Boolean, receipt: ViewTypePlugin.OnRefreshCallback)

    fun onViewCreated(view: View, bundle: Bundle?)
}
