/*
 * Renders four small clocks, the local label plus three configured cities, when the clock count is
 * exactly 4, and hides the layout for any other count. getRootView returns the binding root
 * inflated once at construction. updateClockResult logs the city list and fills the local tile
 * first, then the three city tiles, each with style type 4 and a tap that calls startToClockList.
 */
package com.motorola.plugin.myscreen.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.clock.binding.SmallClockOtherBinding
import com.motorola.cn.deskclock.R
import com.motorola.plugin.WorldClockInfo
import com.motorola.plugin.myscreen.card.IWorldClockCard
import com.motorola.plugin.myscreen.utils.ModuleLogUtil
import com.motorola.plugins.ext.BaseViewTypePlugin

class SmallClockOtherFragment(
    viewTypeContext: BaseViewTypePlugin,
    context: Context,
    manager: IWorldClockCard
) : BaseCardFragment(viewTypeContext, context, manager) {
    private val mRoot = SmallClockOtherBinding.inflate(LayoutInflater.from(context), null, false)

    override fun initView() {

    }

    override fun getRootView(): View {
        return mRoot.root
    }

    override fun updateClockResult(size: Int?, worldClockInfo: WorldClockInfo?) {
        if (size != 4) {
            mRoot.root.visibility = View.GONE
            return
        }
        mRoot.root.visibility = View.VISIBLE
        val cities = worldClockInfo?.city
        ModuleLogUtil.d(TAG, "cities:$cities")
        val local = context.resources.getString(R.string.local)

        mRoot.firstClock.updateData(local, null)
        mRoot.firstClock.updateClockStyleByType(4)
        mRoot.firstClock.setOnClickListener { startToClockList() }
        cities?.let {
            // Because let is inline, this return leaves updateClockResult itself. With fewer than
            // three cities the local tile is already filled, but the city tiles keep whatever they
            // showed before.
            if (cities.size < 3) {
                return
            }
            // Cities map out of slot order: index 0 goes to the third tile, 1 to the fourth and 2
            // to the second.
            mRoot.thirdClock.updateData(it[0].city_name, it[0].city_time_zone)
            mRoot.fourthClock.updateData(it[1].city_name, it[1].city_time_zone)
            mRoot.secondClock.updateData(it[2].city_name, it[2].city_time_zone)

            mRoot.thirdClock.updateClockStyleByType(4)
            mRoot.thirdClock.setOnClickListener { startToClockList() }

            mRoot.fourthClock.updateClockStyleByType(4)
            mRoot.fourthClock.setOnClickListener { startToClockList() }

            mRoot.secondClock.updateClockStyleByType(4)
            mRoot.secondClock.setOnClickListener { startToClockList() }
        }
    }

    companion object {
        const val TAG = "SmallClockOtherFragment"
    }
}
