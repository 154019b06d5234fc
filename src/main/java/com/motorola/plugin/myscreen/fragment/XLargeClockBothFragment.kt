/*
 * Fills an extra-large card with two clocks, the default time zone and the first configured city,
 * when the clock count is exactly 2, and hides the layout otherwise. initView sets the header
 * label and the click handlers. The header handler passes mWorldClockInfo, which updateClockResult
 * refreshes on each matching update, to startToBottomClockView. Each clock shows a name, a
 * formatted time, a difference line and an axis view updated for its zone.
 */
package com.motorola.plugin.myscreen.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.clock.binding.XLargeClockBothBinding
import com.motorola.cn.deskclock.R
import com.motorola.plugin.WorldClockInfo
import com.motorola.plugin.myscreen.card.IWorldClockCard
import com.motorola.plugin.myscreen.utils.CardTimeUtils
import com.motorola.plugins.ext.BaseViewTypePlugin
import java.util.TimeZone

class XLargeClockBothFragment(
    viewTypeContext: BaseViewTypePlugin,
    context: Context,
    manager: IWorldClockCard
) : BaseCardFragment(viewTypeContext, context, manager) {
    private val mRoot = XLargeClockBothBinding.inflate(LayoutInflater.from(context), null, false)
    private var mWorldClockInfo: WorldClockInfo? = null

    override fun getRootView(): View {
        return mRoot.root
    }

    override fun initView() {
        mRoot.header.cityTime.text = context.getString(R.string.app_label)
        mRoot.header.entryLayout.setOnClickListener {
            startToBottomClockView(worldClockInfo = mWorldClockInfo)
        }
        mRoot.clockContainers.setOnClickListener {
            startToClockList()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun updateClockResult(size: Int?, worldClockInfo: WorldClockInfo?) {
        if (size != 2) {
            mRoot.root.visibility = View.GONE
            return
        }
        mRoot.root.visibility = View.VISIBLE
        mWorldClockInfo = worldClockInfo
        val cities = worldClockInfo?.city
        mRoot.firstClock.run {
            val local = context.resources.getString(R.string.local)
            cityName.text = local
            val zone = TimeZone.getDefault()
            cityTime.text = CardTimeUtils.getTimeFormat(TimeZone.getDefault())
            cityTimeDiff.text = context.getString(
                R.string.clock_timezone_diff,
                CardTimeUtils.getDayDiffByTimeZone(context, zone),
                CardTimeUtils.getAPMByTimeZone(context, zone),
                CardTimeUtils.getHourDiffByTimeZone(zone)
            )
            // post puts updateAxisTime on the view's message queue instead of running it inline,
            // so it runs after the current update has finished.
            timeLayout.post {
                timeLayout.updateAxisTime(zone)
            }
        }
        cities?.let {
            // Only the first city is shown, since a count of 2 means the local clock plus one
            // city.
            val clocks = it[0]
            // A null zone ID falls back to the device default; otherwise TimeZone.getTimeZone
            // resolves the ID, and an unrecognized ID yields GMT. For example, a city stored as
            // Asia/Tokyo gets Tokyo time.
            val zone = if (clocks.city_time_zone == null) TimeZone.getDefault(
            ) else TimeZone.getTimeZone(clocks.city_time_zone)
            mRoot.secondClock.run {
                cityName.text = clocks.city_name
                cityTime.text = CardTimeUtils.getTimeFormat(zone)
                cityTimeDiff.text = context.getString(
                    R.string.clock_timezone_diff,
                    CardTimeUtils.getDayDiffByTimeZone(context, zone),
                    CardTimeUtils.getAPMByTimeZone(context, zone),
                    CardTimeUtils.getHourDiffByTimeZone(zone)
                )
                timeLayout.post {
                    timeLayout.updateAxisTime(zone)
                }
            }
        }
    }

    companion object {
        private const val TAG = "XLargeClockBothFragment"
    }
}
