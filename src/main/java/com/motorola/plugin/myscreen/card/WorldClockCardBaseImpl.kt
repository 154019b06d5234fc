/*
 * Shared base for the sized world clock cards. onCreate creates the clock data provider, registers
 * for clock data-set changes and subscribes to channel connection status. onDestroy undoes the
 * registration and subscription. Between onViewCreated and onDestroyView the flag mIsViewCreated
 * is true; subclasses check it before they call getWorldClockInfo. That call sends each provider
 * result to every fragment in mCardFragments. Subclasses fill that list in onCreateView. Most
 * other callbacks here only log.
 */
package com.motorola.plugin.myscreen.card

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.motorola.plugin.myscreen.command.IWorldClockProvider
import com.motorola.plugin.myscreen.fragment.ICardFragment
import com.motorola.plugin.myscreen.utils.ModuleLogUtil
import com.motorola.plugin.myscreen.utils.URI_CLOCK_CHANGED
import com.motorola.plugin.sdk.channel.IDataSetChangedCallback
import com.motorola.plugin.sdk.channel.IRemoteChannel
import com.motorola.plugin.sdk.channel.IRemoteChannelConnectionStatusCallback
import com.motorola.plugins.ViewTypePlugin

abstract class WorldClockCardBaseImpl(
    val context: Context,
    val remoteChannel: IRemoteChannel
) : IWorldClockCard,
    IDataSetChangedCallback,
    IRemoteChannelConnectionStatusCallback {

    /**
     * Taken from the runtime class, so log lines show the subclass name, for example
     * SmallWorldClockCard.
     */
    protected val TAG: String = this.javaClass.simpleName

    /**
     * True from onViewCreated until onDestroyView; subclasses skip fetches while it is false.
     */
    protected var mIsViewCreated = false

    protected var mCardFragments: MutableList<ICardFragment> = mutableListOf()

    /**
     * Set in onCreate; calling getWorldClockInfo before onCreate throws because this lateinit
     * field is still unset.
     */
    private lateinit var dataProvider: IWorldClockProvider

    protected open fun initView() {
        ModuleLogUtil.d(TAG, "initView")
    }

    override fun onConfigurationChange(config: Configuration) {
        ModuleLogUtil.d(TAG, "onConfigurationChange")
    }

    override fun onCreate() {
        ModuleLogUtil.d(TAG, "onCreate")
        dataProvider = IWorldClockProvider.create(context, remoteChannel)
        // Only changes to URI_CLOCK_CHANGED reach onDataSetChanged; onDestroy removes this same
        // registration.
        remoteChannel.dataSetChangedRegistry.register(this, URI_CLOCK_CHANGED)
        remoteChannel.subscribeConnectStatus(this)
    }

    override fun onReceivedExtraData(data: Bundle?) {
        super.onReceivedExtraData(data)
        ModuleLogUtil.d(TAG, "onReceivedExtraData")
    }

    override fun onRemoteChannelDisconnected() {
        super.onRemoteChannelDisconnected()
        ModuleLogUtil.d(TAG, "onRemoteChannelDisconnected")
    }

    override fun onRemoteChannelReconnected() {
        ModuleLogUtil.d(TAG, "onRemoteChannelReconnected")
    }

    override fun onPluginHidden() {
        ModuleLogUtil.d(TAG, "onPluginHidden")
    }

    override fun onPluginShown() {
        ModuleLogUtil.d(TAG, "onPluginShow")
    }

    override fun onRequestRefresh(
        animate: Boolean,
        receipt: ViewTypePlugin.OnRefreshCallback
    ) {
        ModuleLogUtil.d(TAG, "onRequestRefresh mIsViewCreated: $mIsViewCreated")
    }

    /**
     * Only logs each URI; with a null list nothing is logged.
     */
    override fun onDataSetChanged(datasetUris: MutableList<Uri>?, data: Bundle?) {
        datasetUris?.forEach { uri ->
            ModuleLogUtil.d(TAG, "onDataSetChanged uri: $uri, mIsViewCreated: $mIsViewCreated")
        }
    }

    override fun onDestroy() {
        ModuleLogUtil.d(TAG, "onDestroy")
        remoteChannel.dataSetChangedRegistry.unregister(this, URI_CLOCK_CHANGED)
        remoteChannel.unsubscribeConnectStatus(this)
        // Drops the fragment references; the lateinit provider stays set.
        mCardFragments.clear()
    }

    override fun onDestroyView() {
        ModuleLogUtil.d(TAG, "onDestroyView")
        // Later refresh or data-set callbacks see false and do not fetch.
        mIsViewCreated = false
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        ModuleLogUtil.d(TAG, "onViewCreate")
        mIsViewCreated = true
        // The flag is set before initView runs, so subclass overrides can already rely on it.
        initView()
    }

    protected fun getWorldClockInfo() {
        dataProvider.getWorldClockInfo { worldClockInfo ->
            // Number of clocks shown: the cities plus the local clock
            val size = worldClockInfo?.city?.size?.plus(1)
            // Every fragment gets the same size and info. With two cities the size is 3; with null
            // info or a null city list the size is null, and each fragment is still called.
            mCardFragments.forEach { fragment ->
                fragment.updateClockResult(size, worldClockInfo)
            }
        }
    }

}
