/*
 * Builds the extra-large world clock card. It follows the same steps as the other sized cards,
 * with three XLarge fragments. onCreate inflates a detached root from XLargeWorldClockCardBinding.
 * onCreateView rebuilds the fragment list and adds each fragment's view full-size and hidden.
 * Data-set changes, refresh requests and view creation fetch clock info through the base class
 * while the view-created flag is true. Unlike the other two cards, the data-set and refresh
 * overrides here add no log lines of their own.
 */
package com.motorola.plugin.myscreen.card

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.clock.binding.XLargeWorldClockCardBinding
import com.motorola.plugin.myscreen.fragment.XLargeClockAddFragment
import com.motorola.plugin.myscreen.fragment.XLargeClockBothFragment
import com.motorola.plugin.myscreen.fragment.XLargeClockOtherFragment
import com.motorola.plugin.myscreen.utils.ModuleLogUtil
import com.motorola.plugin.sdk.channel.IRemoteChannel
import com.motorola.plugins.ViewTypePlugin
import com.motorola.plugins.ext.BaseViewTypePlugin

class XLargeWorldClockCard(
    private val viewTypeContext: BaseViewTypePlugin,
    context: Context,
    remoteChannel: IRemoteChannel
) : WorldClockCardBaseImpl(context, remoteChannel) {

    /**
     * Lateinit and assigned in onCreate, so onCreateView depends on onCreate having run first.
     */
    private lateinit var mCardRoot: XLargeWorldClockCardBinding

    override fun initView() {
        super.initView()
        // Only the fragments from the most recent onCreateView are initialised, and only after the
        // base flag is set.
        mCardFragments.forEach { it.initView() }
    }

    override fun onCreate() {
        super.onCreate()
        mCardRoot = XLargeWorldClockCardBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        bundle: Bundle?
    ): View {
        ModuleLogUtil.d(TAG, "onCreateView")
        // Emptying the root and the list first keeps three children and three fragments after any
        // number of onCreateView calls.
        mCardRoot.root.removeAllViews()
        mCardFragments.clear()
        mCardFragments.add(
            XLargeClockAddFragment(
                viewTypeContext,
                context,
                this
            )
        )
        mCardFragments.add(
            XLargeClockBothFragment(
                viewTypeContext,
                context,
                this
            )
        )
        mCardFragments.add(
            XLargeClockOtherFragment(
                viewTypeContext,
                context,
                this
            )
        )

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // All three children share one MATCH_PARENT params object and start INVISIBLE, and nothing
        // here shows them later.
        for (fragment in mCardFragments) {
            mCardRoot.root.addView(fragment.getRootView(), layoutParams)
            val view = fragment.getRootView()
            view.visibility = View.INVISIBLE
        }
        return mCardRoot.root
    }

    override fun onDataSetChanged(datasetUris: MutableList<Uri>?, data: Bundle?) {
        super.onDataSetChanged(datasetUris, data)
        // False after onDestroyView, so a data-set change then fetches nothing.
        if (mIsViewCreated) {
            getWorldClockInfo()
        }
    }

    override fun onRequestRefresh(
        animate: Boolean,
        receipt: ViewTypePlugin.OnRefreshCallback
    ) {
        super.onRequestRefresh(animate, receipt)
        if (mIsViewCreated) {
            getWorldClockInfo()
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        ModuleLogUtil.d(TAG, "onViewCreated()")
        // The base call set the flag to true just before this, so the check passes and the fetch
        // always runs.
        if (mIsViewCreated) {
            getWorldClockInfo()
        }
    }
}
