/*
 * Renders two small clocks, the local label beside the first configured city, when the clock count
 * is exactly 2, and hides the layout otherwise. The binding is inflated once and returned by
 * getRootView. updateClockResult fills both tiles, gives each style type 2 and makes each tap call
 * startToClockList.
 */
package com.motorola.plugin.myscreen.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.clock.binding.SmallClockBothBinding
import com.motorola.cn.deskclock.R
import com.motorola.plugin.WorldClockInfo
import com.motorola.plugin.myscreen.card.IWorldClockCard
import com.motorola.plugins.ext.BaseViewTypePlugin

class SmallClockBothFragment(
    viewTypeContext: BaseViewTypePlugin,
    context: Context,
    manager: IWorldClockCard
) : BaseCardFragment(viewTypeContext, context, manager) {
    private val mRoot = SmallClockBothBinding.inflate(LayoutInflater.from(context), null, false)

    override fun initView() {

    }

    override fun getRootView(): View {
        return mRoot.root
    }


    override fun updateClockResult(size: Int?, worldClockInfo: WorldClockInfo?) {
        if (size != 2) {
            mRoot.root.visibility = View.GONE
            return
        }
        mRoot.root.visibility = View.VISIBLE
        val cities = worldClockInfo?.city
        val local = context.resources.getString(R.string.local)

        mRoot.firstClock.updateData(local, null)
        mRoot.firstClock.updateClockStyleByType(2)
        mRoot.firstClock.setOnClickListener { startToClockList() }
        // A count of 2 is read as the local tile plus one city, so only index 0 feeds the second
        // tile. A null city list leaves that tile showing whatever an earlier update gave it.
        cities?.let {
            mRoot.secondClock.updateData(it[0].city_name, it[0].city_time_zone)
            mRoot.secondClock.updateClockStyleByType(2)
            mRoot.secondClock.setOnClickListener { startToClockList() }
        }
    }

    companion object {
        const val TAG = "SmallClockBothFragment"
    }
}
