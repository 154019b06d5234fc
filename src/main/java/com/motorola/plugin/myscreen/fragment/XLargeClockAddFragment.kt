/*
 * Fills an extra-large card with the local label, the time in the default zone and a difference
 * line, when the clock count is exactly 1, and hides the layout otherwise. initView puts the app
 * label in the header and registers two click handlers. The header handler passes mWorldClockInfo,
 * which only updateClockResult sets, so a tap before the first matching update passes null.
 */
package com.motorola.plugin.myscreen.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.clock.binding.XLargeClockAddBinding
import com.motorola.cn.deskclock.R
import com.motorola.plugin.WorldClockInfo
import com.motorola.plugin.myscreen.card.IWorldClockCard
import com.motorola.plugin.myscreen.utils.CardTimeUtils
import com.motorola.plugins.ext.BaseViewTypePlugin
import java.util.TimeZone

class XLargeClockAddFragment(
    viewTypeContext: BaseViewTypePlugin,
    context: Context,
    manager: IWorldClockCard
) : BaseCardFragment(viewTypeContext, context, manager) {
    /**
     * Holds the last info received with a count of 1; updates with any other count leave it
     * unchanged.
     */
    private var mWorldClockInfo: WorldClockInfo? = null
    private val mRoot = XLargeClockAddBinding.inflate(LayoutInflater.from(context), null, false)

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
        if (size != 1) {
            mRoot.root.visibility = View.GONE
            return
        }
        mWorldClockInfo = worldClockInfo
        mRoot.root.visibility = View.VISIBLE
        val zone = TimeZone.getDefault()
        val local = context.resources.getString(R.string.local)
        mRoot.cityName.text = local
        mRoot.cityTime.text = CardTimeUtils.getTimeFormat(zone)
        val dayDiff = CardTimeUtils.getDayDiffByTimeZone(context, zone)
        val hourDiff = CardTimeUtils.getHourDiffByTimeZone(zone)
        // The format string receives the day difference, the AM/PM text and the hour difference,
        // in that order, all computed for the default zone.
        mRoot.cityTimeDiff.text = context.getString(
            R.string.clock_timezone_diff,
            dayDiff,
            CardTimeUtils.getAPMByTimeZone(context, zone),
            hourDiff
        )
    }
}
