/*
 * Shows a single add-clock tile only when the reported clock count is exactly 1, and hides the
 * layout for any other count, including null. The binding is inflated once at construction with no
 * parent. getRootView returns its root, and updateClockResult switches that root's visibility and
 * wires up the tile.
 */
package com.motorola.plugin.myscreen.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.clock.binding.SmallClockAddBinding
import com.motorola.cn.deskclock.R
import com.motorola.plugin.WorldClockInfo
import com.motorola.plugin.myscreen.card.IWorldClockCard
import com.motorola.plugins.ext.BaseViewTypePlugin

class SmallClockAddFragment(
    viewTypeContext: BaseViewTypePlugin,
    context: Context,
    manager: IWorldClockCard
) : BaseCardFragment(viewTypeContext, context, manager) {
    private val mRoot = SmallClockAddBinding.inflate(LayoutInflater.from(context), null, false)

    override fun initView() {
    }

    override fun getRootView(): View {
        return mRoot.root
    }

    override fun updateClockResult(size: Int?, worldClockInfo: WorldClockInfo?) {
        if (size != 1) {
            mRoot.root.visibility = View.GONE
            return
        }
        mRoot.root.visibility = View.VISIBLE
        val local = context.resources.getString(R.string.local)

        mRoot.clockAddOne.run {
            updateClockStyleByType(1)
            // The tile gets an empty name and a null zone, so it shows no city; style type 1
            // matches the only count that makes it visible.
            this.updateData("", null)
            setOnClickListener { startToClockList() }
        }
    }
}
