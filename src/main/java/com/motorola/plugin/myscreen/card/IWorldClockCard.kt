/*
 * Lifecycle contract for a world clock card: creation, view creation and teardown, hidden and
 * shown states, configuration changes and refresh requests. WorldClockCardBaseImpl implements the
 * shared part, and each sized card builds its own views.
 */
package com.motorola.plugin.myscreen.card

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.motorola.plugins.ViewTypePlugin

interface IWorldClockCard {

    fun onCreate()

    fun onCreateView(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        bundle: Bundle?
    ): View

    fun onDestroy()

    fun onDestroyView()

    fun onPluginHidden()

    fun onPluginShown()

    fun onViewCreated(view: View, bundle: Bundle?)

    fun onConfigurationChange(config: Configuration)

    fun onRequestRefresh(
        animate: Boolean,
        receipt: ViewTypePlugin.OnRefreshCallback
    )
}
