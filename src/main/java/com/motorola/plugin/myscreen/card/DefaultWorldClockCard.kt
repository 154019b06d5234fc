/*
 * Builds the default-size world clock card. onCreate inflates an unattached root from
 * ClockCardViewBinding. onCreateView fills that root with three new card fragments, each full-size
 * and hidden. The base class's data provider then sends clock results to every fragment in the
 * list. A fetch is started by view creation, by a clock data-set change or by a refresh request,
 * but only while the base class's view-created flag is set. onCreate must run before onCreateView,
 * because the binding is a lateinit field and reading it earlier throws.
 */
package com.motorola.plugin.myscreen.card

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.clock.binding.ClockCardViewBinding
import com.motorola.plugin.myscreen.fragment.ClockAddFragment
import com.motorola.plugin.myscreen.fragment.ClockFourFragment
import com.motorola.plugin.myscreen.fragment.ClockOtherFragment
import com.motorola.plugin.myscreen.utils.ModuleLogUtil
import com.motorola.plugin.sdk.channel.IRemoteChannel
import com.motorola.plugins.ViewTypePlugin
import com.motorola.plugins.ext.BaseViewTypePlugin

class DefaultWorldClockCard(
    private val viewTypeContext: BaseViewTypePlugin,
    context: Context,
    remoteChannel: IRemoteChannel
) : WorldClockCardBaseImpl(context, remoteChannel) {

    /**
     * Assigned only in onCreate and kept when the view is recreated; onCreateView only empties and
     * refills it.
     */
    private lateinit var mCardRoot: ClockCardViewBinding

    /**
     * Called from the base onViewCreated, so it reaches the fragments from the latest
     * onCreateView; if no view has been created, the list is empty and only the log runs.
     */
    override fun initView() {
        super.initView()
        for (fragment in mCardFragments) {
            fragment.initView()
        }
    }

    override fun onCreate() {
        super.onCreate()
        mCardRoot = ClockCardViewBinding.inflate(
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
        // Clearing both the view tree and the list stops a repeated onCreateView from doubling the
        // children; every call builds new fragment instances.
        mCardRoot.root.removeAllViews()
        mCardFragments.clear()
        mCardFragments.add(
            ClockAddFragment(
                viewTypeContext,
                context,
                this
            )
        )
        mCardFragments.add(
            ClockOtherFragment(
                viewTypeContext,
                context,
                this
            )
        )
        mCardFragments.add(
            ClockFourFragment(
                viewTypeContext,
                context,
                this
            )
        )

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // One params object is shared by all three children. Each child starts INVISIBLE, and
        // nothing in this class makes any of them visible again.
        for (fragment in mCardFragments) {
            mCardRoot.root.addView(fragment.getRootView(), layoutParams)
            val view = fragment.getRootView()
            view.visibility = View.INVISIBLE
        }
        return mCardRoot.root
    }

    override fun onDataSetChanged(datasetUris: MutableList<Uri>?, data: Bundle?) {
        super.onDataSetChanged(datasetUris, data)
        ModuleLogUtil.d(TAG, "onDataSetChanged()")
        if (mIsViewCreated) {
            getWorldClockInfo()
        }
    }

    override fun onRequestRefresh(
        animate: Boolean,
        receipt: ViewTypePlugin.OnRefreshCallback
    ) {
        super.onRequestRefresh(animate, receipt)
        ModuleLogUtil.d(TAG, "onRequestRefresh()")
        if (mIsViewCreated) {
            getWorldClockInfo()
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        ModuleLogUtil.d(TAG, "onViewCreated()")
        // The base call has just set the flag to true, so this check always passes and the first
        // fetch starts here.
        if (mIsViewCreated) {
            getWorldClockInfo()
        }
    }
}
