/*
 * Renders three small clocks, the local label plus two configured cities, when the clock count is
 * exactly 3, and hides the layout otherwise. The binding is inflated once and exposed through
 * getRootView. updateClockResult logs the city list, then fills the local tile and the two city
 * tiles in slot order, each with style type 3 and a tap that calls startToClockList.
 */
package com.motorola.plugin.myscreen.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.clock.binding.SmallClockThirdBinding
import com.motorola.cn.deskclock.R
import com.motorola.plugin.WorldClockInfo
import com.motorola.plugin.myscreen.card.IWorldClockCard
import com.motorola.plugin.myscreen.utils.ModuleLogUtil
import com.motorola.plugins.ext.BaseViewTypePlugin

class SmallClockThirdFragment(
    viewTypeContext: BaseViewTypePlugin,
    context: Context,
    manager: IWorldClockCard
) : BaseCardFragment(viewTypeContext, context, manager) {
    private val mRoot = SmallClockThirdBinding.inflate(LayoutInflater.from(context), null, false)

    override fun initView() {

    }

    override fun getRootView(): View {
        return mRoot.root
    }


    override fun updateClockResult(size: Int?, worldClockInfo: WorldClockInfo?) {
        if (size != 3) {
            mRoot.root.visibility = View.GONE
            return
        }
        mRoot.root.visibility = View.VISIBLE
        val cities = worldClockInfo?.city
        ModuleLogUtil.d(TAG, "cities:$cities")
        val local = context.resources.getString(R.string.local)

        mRoot.firstClock.updateData(local, null)
        mRoot.firstClock.updateClockStyleByType(3)
        mRoot.firstClock.setOnClickListener { startToClockList() }
        cities?.let {
            // The return exits updateClockResult, not just the let block. A list of zero or one
            // city leaves the second and third tiles showing earlier data, while the local tile is
            // already set.
            if (cities.size < 2) {
                return
            }
            mRoot.secondClock.updateData(it[0].city_name, it[0].city_time_zone)
            mRoot.thirdClock.updateData(it[1].city_name, it[1].city_time_zone)

            mRoot.secondClock.updateClockStyleByType(3)
            mRoot.secondClock.setOnClickListener { startToClockList() }

            mRoot.thirdClock.updateClockStyleByType(3)
            mRoot.thirdClock.setOnClickListener { startToClockList() }
        }
    }

    companion object {
        const val TAG = "SmallClockOtherFragment"
    }
}
