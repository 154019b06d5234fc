/*
 * Shows the two- and three-clock card: the local zone in the first slot, then one or two saved
 * cities. Each slot has a clock view and a single line combining day, AM/PM and hour offset.
 * updateClockResult hides the card for counts 1 and 4, which the single-clock and four-clock cards
 * handle, and shows two or three slots depending on the size. Slots are filled by looking up views
 * by id inside each container.
 */
package com.motorola.plugin.myscreen.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import app.clock.binding.OtherClockCardBinding

import com.motorola.cn.deskclock.R
import com.motorola.plugin.WorldClockInfo
import com.motorola.plugin.myscreen.card.IWorldClockCard
import com.motorola.plugin.myscreen.utils.CardTimeUtils
import com.motorola.plugin.myscreen.views.CardClockView
import com.motorola.plugins.ext.BaseViewTypePlugin

import java.util.TimeZone

class ClockOtherFragment(
    viewTypeContext: BaseViewTypePlugin, context: Context,
    manager: IWorldClockCard
) : BaseCardFragment(viewTypeContext, context, manager) {

    companion object {
        const val TAG = "ClockOtherFragment"
    }

    var mRoot: OtherClockCardBinding =
        OtherClockCardBinding.inflate(LayoutInflater.from(context), null, false)


    /**
     * Uses GONE rather than INVISIBLE, so when only two slots are shown the third leaves no gap.
     */
    private fun changeClockItemVisibility(
        isFirstVisibility: Boolean,
        isSecondVisibility: Boolean,
        isThirdVisibility: Boolean
    ) {
        mRoot.clockFirstContainer.root.visibility = if (isFirstVisibility) View.VISIBLE else View.GONE
        mRoot.clockSecondContainer.root.visibility =
            if (isSecondVisibility) View.VISIBLE else View.GONE
        mRoot.clockThirdContainer.root.visibility = if (isThirdVisibility) View.VISIBLE else View.GONE
    }

    /**
     * Uses the same view lookup and zone rule as the four-clock card's helper, where a null zone
     * id means the local zone. All three values go into one text through the clock_timezone_diff
     * format string.
     */
    private fun updateClockItemDate(view: View, title: String?, timeZoneStr: String?) {

        val cardClockView = view.findViewById<CardClockView>(R.id.clock_view)
        val cityName = view.findViewById<TextView>(R.id.city_name)
        val cityTime = view.findViewById<TextView>(R.id.city_time)
        val cityTimeDiff = view.findViewById<TextView>(R.id.city_time_diff)

        cardClockView?.updateClockData(timeZoneStr)
        cityName?.let {
            it.text = title
            it.isSelected= true
        }
        val timeZone = if (timeZoneStr == null) {
            TimeZone.getDefault()
        } else {
            TimeZone.getTimeZone(timeZoneStr)
        }

        val dayDiff = CardTimeUtils.getDayDiffByTimeZone(context, timeZone)
        val diff = CardTimeUtils.getHourDiffByTimeZone(timeZone)
        val ap = CardTimeUtils.getAPMByTimeZone(context, timeZone)
        cityTime?.let {
            it.text = context.getString(
                R.string.clock_timezone_diff, dayDiff, ap, diff
            )
        }


    }

    override fun getRootView(): View {
        return mRoot.root

    }

    override fun initView() {
        mRoot.root.setOnClickListener {
            startToClockList()
        }
    }

    override fun updateClockResult(size: Int?, worldClockInfo: WorldClockInfo?) {
        // Any count other than 1 or 4 shows the card, including null, 0 or 5. Those sizes match no
        // branch below, so the card stays visible with its earlier content.
        if (size == 1 || size == 4) {
            mRoot.root.visibility = View.GONE
            return
        } else {
            mRoot.root.visibility = View.VISIBLE
        }
        val data = worldClockInfo?.city

        // The count includes the local clock, so size 2 uses one city entry and size 3 uses two.
        when (size) {
            2 -> {
                changeClockItemVisibility(true, true, false)
                //local info
                updateClockItemDate(
                    mRoot.clockFirstContainer.root, context.resources.getString(R.string.local), null
                )
                if (data == null) {
                    return
                }
                updateClockItemDate(
                    mRoot.clockSecondContainer.root, data[0].city_name, data[0].city_time_zone
                )
            }
            3 -> {
                changeClockItemVisibility(true, true, true)
                //local info
                updateClockItemDate(
                    mRoot.clockFirstContainer.root, context.resources.getString(R.string.local), null
                )
                // Returning early here refreshes only the local slot and leaves both city slots
                // visible with their previous text.
                if (data == null || data.size < 2) {
                    return
                }
                updateClockItemDate(
                    mRoot.clockSecondContainer.root, data[0].city_name, data[0].city_time_zone
                )
                updateClockItemDate(
                    mRoot.clockThirdContainer.root, data[1].city_name, data[1].city_time_zone
                )

            }
        }
    }
}
